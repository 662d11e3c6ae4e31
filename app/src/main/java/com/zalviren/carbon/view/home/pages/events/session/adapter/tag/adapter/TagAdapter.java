/*
 * Binds FilterPopupItem subtypes to item_tag rows, writing each item's name into the text_tag view
 * that TagViewHolder finds once. A flag fixed at construction gives every row the same text size.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.FilterPopupItem;

/**
 * Tags (tracks) as chips; small ones in a detail's row.
 */
public class TagAdapter<T extends FilterPopupItem> extends BaseRecyclerAdapter<T, TagAdapter.TagViewHolder> {

    private final boolean isSmall;

    public TagAdapter(boolean isSmall) {
        this.isSmall = isSmall;
    }

    @Override
    protected TagViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(inflateHolderView(parent, R.layout.item_tag));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        holder.textTag.setText(getItemList().get(position).getName());
        // The sizes are in the default unit of setTextSize(float), scaled pixels: 12 when small,
        // 14 otherwise.
        holder.textTag.setTextSize(isSmall ? 12 : 14);
    }

    public static class TagViewHolder extends BaseRecyclerViewHolder {
        /**
         * Looked up once per holder, so binding needs no findViewById.
         */
        final TextView textTag;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            textTag = itemView.findViewById(R.id.text_tag);
        }
    }
}
