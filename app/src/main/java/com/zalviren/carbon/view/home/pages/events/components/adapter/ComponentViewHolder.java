/*
 * Holds the three views of one component row: an image, a notification badge text and a title.
 * They are bound by ButterKnife to their layout ids and are public so an adapter can fill them.
 */
package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class ComponentViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image_component)
    public ImageView imageComponent;

    @BindView(R.id.text_notification_badge)
    public TextView textNotificationBadge;

    @BindView(R.id.text_component_title)
    public TextView textComponentTitle;

    public ComponentViewHolder(View itemView) {
        super(itemView);
    }
}
