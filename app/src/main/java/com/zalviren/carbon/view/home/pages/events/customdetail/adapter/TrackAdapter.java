/*
 * Lists an item's track names for the horizontal track row of the detail screen.
 * CustomDetailToolbarFragment creates it empty and replaces its rows through swapItems.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Track;

import java.util.ArrayList;

/**
 * The item's tracks, by name.
 */
public class TrackAdapter extends BaseRecyclerAdapter<Track, BaseRecyclerViewHolder> {

    public TrackAdapter(ArrayList<Track> tracks) {
        // The given list goes straight to the base adapter as its rows.
        super(tracks);
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflateHolderView(parent, R.layout.item_custom_detail_track));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.text_track_name)).setText(getItemList().get(position).getName());
    }
}
