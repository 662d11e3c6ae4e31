/*
 * Binds each region row to its name and shows the end chevron only when the region has at least
 * one map. The presenter ignores regions with no map, so the chevron marks exactly the rows that
 * open something. Row clicks go through the item click listener handed to the base adapter.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Region;

import java.util.ArrayList;

public class LocationListAdapter extends BaseRecyclerAdapter<Region, LocationViewHolder> {

    public LocationListAdapter(ArrayList<Region> regionList, ItemClickListener<Region> itemClickListener) {
        super(regionList, itemClickListener);
    }

    @Override
    protected LocationViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from item_location, whose views the holder exposes as textName and
        // imageChevronEnd.
        return new LocationViewHolder(inflateHolderView(parent, R.layout.item_location));
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Region region = getItemList().get(position);
        holder.textName.setText(region.getName());
        // only a region with a map opens one
        holder.imageChevronEnd.setVisibility(region.getMapList().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
