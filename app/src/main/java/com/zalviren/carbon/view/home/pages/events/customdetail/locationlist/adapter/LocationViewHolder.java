/*
 * Holds one location row. textName and imageChevronEnd are filled by ButterKnife binding against
 * the row view, not by this constructor.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class LocationViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image_chevron_end)
    public ImageView imageChevronEnd;

    @BindView(R.id.text_name)
    public TextView textName;

    public LocationViewHolder(View itemView) {
        super(itemView);
    }
}
