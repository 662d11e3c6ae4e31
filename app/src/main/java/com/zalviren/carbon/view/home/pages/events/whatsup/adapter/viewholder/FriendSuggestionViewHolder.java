/*
 * Holds one friend-suggestion row: bound image and text views plus a nested list of groups. The
 * constructor gives the inner RecyclerView a horizontal LinearLayoutManager and this holder's own
 * GroupAdapter once. swapGroups later replaces only that adapter's items, so rebinding the row
 * reuses the same adapter and layout manager.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group.GroupAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.widget.UniformTextView;

import java.util.ArrayList;

public class FriendSuggestionViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.image_friend_suggestion)
    public ImageView imageFriendSuggestion;
    @BindView(R.id.text_name)
    public UniformTextView textName;
    @BindView(R.id.text_title)
    public UniformTextView textTitle;
    @BindView(R.id.text_company)
    public UniformTextView textCompany;

    @BindView(7650)
    public TextView textAction;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    /**
     * One adapter per holder, created with it and never replaced; only its items change through
     * swapGroups.
     */
    private final GroupAdapter groupAdapter = new GroupAdapter();

    public FriendSuggestionViewHolder(final View itemView) {
        super(itemView);
        final Context context = itemView.getContext();
        // The inner list scrolls horizontally in normal order, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(groupAdapter);
    }

    public void swapGroups(final ArrayList<Group> groups){
        groupAdapter.swapItems(groups);
    }
}
