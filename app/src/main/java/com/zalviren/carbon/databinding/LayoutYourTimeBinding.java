/*
 * Binds the your-time layout: a LinearLayout root holding one required TextView. The TextView is
 * looked up by id in bind, which both inflate paths end in.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;

public final class LayoutYourTimeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textYourTime;

    private LayoutYourTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView textYourTime) {
        this.rootView = rootView;
        this.textYourTime = textYourTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutYourTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutYourTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so the parent only provides layout params. Attaching happens just
        // below, and requesting it with a null parent throws at addView.
        View root = inflater.inflate(R.layout.layout_your_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutYourTimeBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup this block has one exit: a null textYourTime breaks to the throw,
        // whose message is built from id.
        missingId: {
            id = R.id.text_your_time;
            TextView textYourTime = ViewBindings.findChildViewById(rootView, id);
            if (textYourTime == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
            // findChildViewById only checks for the child, not for the root's type.
            return new LayoutYourTimeBinding((LinearLayout) rootView, textYourTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
