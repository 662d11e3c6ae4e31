/*
 * Holds a row's header text view, bound by ButterKnife to text_header; the field is public, so it
 * can be reached outside this package.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;

import butterknife.BindView;

public class HeaderViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.text_header)
    public TextView textHeader;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
