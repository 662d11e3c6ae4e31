/*
 * Holds the title, message and image views of one announcement row. The image field is protected,
 * so only this package and subclasses reach it, while both text fields are public.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class RecentAnnouncementViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(7640)
    public TextView textMessage;
    @BindView(R.id.image_announcement)
    protected ImageView imageAnnouncement;

    public RecentAnnouncementViewHolder(final View itemView) {
        super(itemView);
    }
}
