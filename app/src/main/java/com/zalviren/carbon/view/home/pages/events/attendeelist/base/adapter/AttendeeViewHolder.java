/*
 * Holds the views of one item_attendee row, each marked for binding by annotation; the fields are
 * public so the adapter sets them directly.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;

import butterknife.BindView;

public class AttendeeViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;
    @BindView(R.id.text_full_name)
    public TextView textFullName;
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.text_company)
    public TextView textCompany;
    /**
     * The action button; its text reads Add, Sent or Contact, and its taps go to the adapter's
     * separate action listener.
     */
    @BindView(R.id.text_add_check)
    public TextView textAddCheck;
    /**
     * Container of the friend-only details, shown only for friends.
     */
    @BindView(R.id.linear_attendee_friend)
    public View linearAttendeeFriend;
    @BindView(R.id.text_added_date)
    public TextView textAddedDate;
    @BindView(R.id.image_one_to_one)
    public ImageView imageOneToOne;
    @BindView(R.id.image_note)
    public ImageView imageNote;
    @BindView(R.id.image_favorite)
    public ImageView imageFavorite;

    public AttendeeViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
