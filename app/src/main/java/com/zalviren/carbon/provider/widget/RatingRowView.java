/*
 * Inflates its layout into itself and exposes setters for the stars' visibility, their value and
 * the ratings count.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.zalviren.carbon.R;

/**
 * The rating row of a detail: the average as stars (when shown) and the number of ratings.
 */
public class RatingRowView extends LinearLayout {

    private final RatingBar ratingBar;
    private final TextView textRatingCount;

    public RatingRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_rating_row, this, true);
        ratingBar = findViewById(R.id.rating_bar_average);
        textRatingCount = findViewById(R.id.text_rating_count);
    }

    public void setRatingBarEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the hidden bar also gives up its space in the row.
        ratingBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
        // The plain number becomes the content description, e.g. 3.5 is read out as 3.5.
        ratingBar.setContentDescription(String.valueOf(rating));
    }

    public void setRatingCount(int count) {
        // The count is formatted into the rating_count string, e.g. 7 into its placeholder.
        textRatingCount.setText(ResourceHelper.getString(R.string.rating_count, count));
    }
}
