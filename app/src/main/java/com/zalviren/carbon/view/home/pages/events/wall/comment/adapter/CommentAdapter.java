/*
 * Binds a list of Comment entities into item_comment rows. Three click listeners are attached once
 * when each holder is created, with the holder and the adapter's item list handed to ListUtils.
 * The avatar and the name share the author listener, and the Delete label uses the delete
 * listener. isMine compares the comment's user id with the session profile and decides whether
 * Delete shows. CommentListFragment also calls isMine to route author taps.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;

/**
 * Comment rows: author, text, and Delete on my own comments; the author's avatar or name acts on the author.
 */
public class CommentAdapter extends BaseRecyclerAdapter<Comment, CommentViewHolder> {

    /**
     * Both come from the constructor and are final. The author listener serves two views per row
     * and the delete listener one.
     */
    private final ItemClickListener<Comment> authorClickListener;
    private final ItemClickListener<Comment> deleteClickListener;

    public CommentAdapter(ItemClickListener<Comment> authorClickListener, ItemClickListener<Comment> deleteClickListener) {
        this.authorClickListener = authorClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Whether the comment is the signed-in user's.
     */
    public static boolean isMine(Comment comment) {
        Profile profile = SessionManager.getCurrentProfile();
        // With no signed-in profile the result is false, so Delete stays hidden and author taps
        // are treated as another user's.
        return profile != null && profile.getUserId() == comment.getUserId();
    }

    @Override
    protected CommentViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentViewHolder holder = new CommentViewHolder(inflateHolderView(parent, R.layout.item_comment));
        // Attached in initViewHolder, not onBindViewHolder, so a recycled holder gets no duplicate
        // listeners. ListUtils receives the holder and the live item list instead of a fixed
        // comment.
        ListUtils.setOnItemClickListener(holder.imageAvatar, holder, authorClickListener, getItemList());
        ListUtils.setOnItemClickListener(holder.textFullName, holder, authorClickListener, getItemList());
        ListUtils.setOnItemClickListener(holder.textDelete, holder, deleteClickListener, getItemList());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment comment = getItemList().get(position);
        // Crops the avatar to a circle and shows the avatar placeholder until the picture loads.
        GlideProvider.load(holder.imageAvatar.getContext(), comment.getUserPictureUrl(), holder.imageAvatar,
                RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));
        holder.textFullName.setText(comment.getUserName());
        holder.textCommentBody.setText(comment.getBody());
        // Set on every bind, because a recycled holder keeps the visibility left by its previous
        // comment.
        holder.textDelete.setVisibility(isMine(comment) ? View.VISIBLE : View.GONE);
    }
}
