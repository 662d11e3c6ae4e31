/*
 * Binds attendee rows in three exclusive states checked in order: my own row, a friend, or anyone
 * else. Row taps go to the listener given to the base class, while taps on the action button go to
 * a second listener wired once per holder. Each branch sets the visibility of both the action
 * button and the friend panel, so a recycled holder carries no state across.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.AttendeeViewHolder;

/**
 * Attendee rows: friends show when they were added and the meeting/note/bookmark marks; the others an action
 * (Add, Sent, Contact); my own row none.
 */
public class AttendeeListAdapter extends BaseRecyclerAdapter<Attendee, AttendeeViewHolder> {

    /**
     * Separate from the base row listener; it receives only taps on the action button.
     */
    private final ItemClickListener<Attendee> actionClickListener;

    public AttendeeListAdapter(ItemClickListener<Attendee> itemClickListener, ItemClickListener<Attendee> actionClickListener) {
        super(itemClickListener);
        this.actionClickListener = actionClickListener;
    }

    @Override
    protected AttendeeViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        AttendeeViewHolder holder = new AttendeeViewHolder(inflateHolderView(parent, R.layout.item_attendee));
        // Wired when the holder is created, not on each bind; it is given the holder and the live
        // item list rather than one attendee.
        ListUtils.setOnItemClickListener(holder.textAddCheck, holder, actionClickListener, getItemList());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendeeViewHolder holder, int position) {
        Attendee attendee = getItemList().get(position);
        GlideProvider.load(holder.imageAvatar.getContext(), attendee.getProfile().getPictureUrl(), holder.imageAvatar,
                RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));
        holder.textFullName.setText(attendee.getProfile().getFullName());
        TextUtilsFrame.setTextOrHide(attendee.getProfile().getTitle(), holder.textTitle);
        TextUtilsFrame.setTextOrHide(attendee.getProfile().getCompany(), holder.textCompany);
        Connection connection = attendee.getConnection();
        // Checked first, so my own row shows neither the action nor friend details, whatever its
        // other flags.
        if (attendee.getProfile().isMyself()) {
            holder.textAddCheck.setVisibility(View.GONE);
            holder.linearAttendeeFriend.setVisibility(View.GONE);
        } else if (attendee.isFriend()) {
            holder.textAddCheck.setVisibility(View.GONE);
            holder.linearAttendeeFriend.setVisibility(View.VISIBLE);
            // The friend flag comes from the attendee, but the details also need the connection;
            // when it is missing or not a friend, the date is blank and all three marks are
            // hidden.
            boolean known = connection != null && connection.isFriend();
            // Relative label from getTimeAgo between the chat clock's current time and
            // connectedAt.
            holder.textAddedDate.setText(known ? DateHelper.getTimeAgo(DateHelper.toDate(ChatHelper.getNowForChat()), DateHelper.toDate(connection.getConnectedAt())) : "");
            holder.imageOneToOne.setVisibility(known && connection.hasMeeting() ? View.VISIBLE : View.GONE);
            holder.imageNote.setVisibility(known && connection.hasNote() ? View.VISIBLE : View.GONE);
            holder.imageFavorite.setVisibility(known && connection.isBookmarked() ? View.VISIBLE : View.GONE);
        } else {
            holder.linearAttendeeFriend.setVisibility(View.GONE);
            boolean sent = attendee.isPending() && attendee.isSourceMyself();
            holder.textAddCheck.setBackgroundResource(sent ? R.drawable.bg_rounded_attendee_action_sent : R.drawable.bg_rounded_attendee_action);
            // Contact wins the text for an inactive attendee, but background and icon still follow
            // sent: an inactive attendee with my pending request shows Contact on the sent
            // background with the play icon.
            holder.textAddCheck.setText(!attendee.isActive() ? R.string.contact : sent ? R.string.sent : R.string.add);
            holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceHelper.getDrawable(sent ? R.drawable.ic_play_dark_grey : R.drawable.ic_add_dark_grey), null, null, null);
            // Shown explicitly because the other two branches hide it on holders that may be
            // recycled here.
            holder.textAddCheck.setVisibility(View.VISIBLE);
        }
    }
}
