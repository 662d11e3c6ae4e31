/*
 * Holds the header and message text views of one welcome row. The constructor only passes the item
 * view on to BaseRecyclerViewHolder.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class WelcomeViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.text_header)
    public TextView textHeader;
    @BindView(R.id.text_message)
    public TextView textMessage;

    public WelcomeViewHolder(final View itemView) {
        super(itemView);
    }
}
