/*
 * Holds the title and hour text views of one upcoming-session row. The constructor only passes the
 * item view on to BaseRecyclerViewHolder.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class UpcomingSessionViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.text_hour)
    public TextView textHour;

    public UpcomingSessionViewHolder(final View itemView) {
        super(itemView);
    }
}
