/*
 * Binds each item's name, info and favourite mark into item_custom_list rows. Row taps go to the
 * listener given to the base adapter and taps on the mark go to favoriteClickListener, while
 * setFavoriteEnabled decides for all rows whether the mark shows.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Item;

/**
 * Rows of a custom component: name, info and the favourite mark (shown only when favourites are on).
 */
public class CustomListAdapter extends BaseRecyclerAdapter<Item, BaseRecyclerViewHolder> {

    private final ItemClickListener<Item> favoriteClickListener;
    private boolean isFavoriteEnabled;

    public CustomListAdapter(ItemClickListener<Item> itemClickListener, ItemClickListener<Item> favoriteClickListener) {
        super(itemClickListener);
        this.favoriteClickListener = favoriteClickListener;
    }

    public void setFavoriteEnabled(boolean isFavoriteEnabled) {
        this.isFavoriteEnabled = isFavoriteEnabled;
        // Every bound row depends on this flag, so all of them are rebound.
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflateHolderView(parent, R.layout.item_custom_list));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        Item item = getItemList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.text_name)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.text_info)).setText(item.getInfo());
        ImageView imageFavorite = holder.itemView.findViewById(R.id.image_favorite);
        // An item without exchange data counts as not bookmarked.
        boolean isBookmark = item.getItemExchange() != null && item.getItemExchange().isBookmark();
        imageFavorite.setVisibility(isFavoriteEnabled ? android.view.View.VISIBLE : android.view.View.GONE);
        imageFavorite.setSelected(isBookmark);
        // Marked items draw fully opaque and unmarked ones at 30 percent.
        imageFavorite.setAlpha(isBookmark ? 1f : 0.3f);
        // Set again on each bind so a recycled view reports the item now at this position.
        imageFavorite.setOnClickListener(v -> favoriteClickListener.onItemClicked(item));
    }
}
