package com.zalviren.carbon.provider.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pulls every item but the first over its left neighbour, for a strip of overlapping avatars.
 */
public class OverlapDecoration extends RecyclerView.ItemDecoration {

    private static final int OVERLAP_DP = 10;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(-Math.round(OVERLAP_DP * view.getResources().getDisplayMetrics().density), 0, 0, 0);
        }
    }
}
