/*
 * Recycler adapter for event banners: each row's root view gets the banner picture through
 * GlideProvider, with the event placeholder shown until it loads. The click listener passed in is
 * handed straight to the base adapter.
 */
package com.zalviren.carbon.view.home.pages.events.banner.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Banner;

public class BannerAdapter extends BaseRecyclerAdapter<Banner, BaseRecyclerViewHolder> {

    public BannerAdapter(ItemClickListener<Banner> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflateHolderView(parent, R.layout.item_banner));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // The cast expects the root of item_banner to be an ImageView; any other root view fails
        // with ClassCastException on bind.
        GlideProvider.load(holder.itemView.getContext(), getItemList().get(position).getPictureUrl(),
                (ImageView) holder.itemView, RequestOptions.placeholderOf(R.drawable.ic_placeholder_event));
    }
}
