/*
 * Binds component tiles, forwarding taps to presenter.openComponent and asking the presenter for a
 * badge count each time a tile is bound. The fragment sets columnWidth once the grid is measured;
 * until then tiles keep the width from their layout.
 */
package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenter;

public class ComponentsAdapter extends BaseRecyclerAdapter<Component, ComponentViewHolder> {

    private final ComponentsPresenter presenter;
    /**
     * 0 means not yet measured and leaves the layout width alone.
     */
    private int columnWidth;

    public ComponentsAdapter(ComponentsPresenter presenter) {
        super(new ItemClickListener<Component>() {
            @Override
            public void onItemClicked(Component item) {
                presenter.openComponent(item);
            }
        });
        this.presenter = presenter;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        // Rebinds every tile so tiles already on screen take the new width.
        notifyDataSetChanged();
    }

    @Override
    protected ComponentViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ComponentViewHolder(inflateHolderView(parent, R.layout.item_component));
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
        Component component = getItemList().get(position);
        if (columnWidth > 0) {
            holder.itemView.getLayoutParams().width = columnWidth;
        }
        holder.textComponentTitle.setText(component.getName());
        holder.imageComponent.setImageResource(R.drawable.ic_component);
        // Fetched on each bind, so any notifyDataSetChanged refreshes badges; zero hides the badge
        // entirely.
        int badgeCount = presenter.getBadgeCount(component);
        holder.textNotificationBadge.setText(String.valueOf(badgeCount));
        holder.textNotificationBadge.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
    }
}
