/*
 * Shows each group's name as a chip whose whole item view is the text; holders are plain base
 * holders with no bound fields.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Group;

/**
 * A person's groups as chips.
 */
public class GroupAdapter extends BaseRecyclerAdapter<Group, BaseRecyclerViewHolder> {

    @Override
    protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflateHolderView(parent, R.layout.item_group));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // The inflated item_group root is cast straight to TextView, so that layout's root must be
        // a TextView or binding throws ClassCastException.
        View itemView = holder.itemView;
        ((TextView) itemView).setText(getItemList().get(position).getName());
    }
}
