/*
 * Holds the header text, info text and sponsor image of one sponsor row. Its fields carry Butter
 * Knife bindings, and the constructor only hands the item view to BaseRecyclerViewHolder.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class RandomSponsorViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.text_header)
    public TextView textHeader;
    @BindView(R.id.text_info)
    public TextView textInfo;
    @BindView(R.id.image_sponsor)
    public ImageView imageSponsor;

    public RandomSponsorViewHolder(final View itemView) {
        super(itemView);
    }
}
