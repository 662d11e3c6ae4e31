/*
 * Shows each property as a single line holding its name, using the region link row layout and a
 * plain base view holder. Clicks are handled by the listener passed to the base adapter; this
 * adapter only inflates and binds.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Property;

import java.util.ArrayList;

public class PropertyListAdapter extends BaseRecyclerAdapter<Property, BaseRecyclerViewHolder> {

    public PropertyListAdapter(ArrayList<Property> propertyList, ItemClickListener<Property> itemClickListener) {
        super(propertyList, itemClickListener);
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No dedicated holder class is needed because the row is one text view reached through
        // itemView.
        return new BaseRecyclerViewHolder(inflateHolderView(parent, R.layout.item_region_link));
    }

    /**
     * The cast of itemView to TextView requires the root of item_region_link to be a TextView,
     * otherwise binding throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItemList().get(position).getName());
    }
}
