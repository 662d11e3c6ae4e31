/*
 * Gives common item rows a concrete holder type over the frame's base holder. The constructor only
 * passes the row view on.
 */
package com.zalviren.carbon.view.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * Base of the common item rows.
 */
public class CommonItemViewHolder extends BaseRecyclerViewHolder {

    public CommonItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
