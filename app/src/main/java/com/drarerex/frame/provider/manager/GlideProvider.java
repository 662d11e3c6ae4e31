/*
 * Builds and runs Glide image loads. load starts a request for the URL in the given context,
 * applies each non-null option in argument order, and puts the result into the view. circleCrop
 * and roundedCorners make the option objects that callers pass to load.
 */
package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DimenRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.helper.ResourceHelper;

import android.graphics.drawable.Drawable;

public final class GlideProvider {

    private GlideProvider() {
    }

    /**
     * Loads the URL into the view with every option applied.
     */
    public static void load(Context context, String url, ImageView imageView, RequestOptions... options) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // Null entries are skipped, so a caller can pass null in place of an option it does not
        // want.
        for (RequestOptions option : options) {
            if (option != null) {
                request = request.apply(option);
            }
        }
        request.into(imageView);
    }

    /**
     * Circle crop, for small round pictures.
     */
    public static RequestOptions circleCrop() {
        return RequestOptions.circleCropTransform();
    }

    /**
     * Rounded corners of the given radius.
     */
    public static RequestOptions roundedCorners(@DimenRes int radius) {
        // The radius is a dimension resource, converted to whole pixels before RoundedCorners gets
        // it.
        return RequestOptions.bitmapTransform(new RoundedCorners(ResourceHelper.getDimensionPixelSize(radius)));
    }
}
