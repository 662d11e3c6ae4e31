/*
 * Binds each wall post to a row of item_wall_post held in WallPostViewHolder; row taps go to the
 * listener the fragment passes in.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Post;

/**
 * Post rows: author, caption, picture and the comment count; a row opens the post's comments.
 */
public class WallPostAdapter extends BaseRecyclerAdapter<Post, WallPostViewHolder> {

    public WallPostAdapter(ItemClickListener<Post> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected WallPostViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallPostViewHolder(inflateHolderView(parent, R.layout.item_wall_post));
    }

    @Override
    public void onBindViewHolder(@NonNull WallPostViewHolder holder, int position) {
        Post post = getItemList().get(position);
        // The avatar is cropped to a circle and shows the avatar placeholder while it loads.
        GlideProvider.load(holder.imageAvatar.getContext(), post.getUserPictureUrl(), holder.imageAvatar,
                RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));
        holder.textFullName.setText(post.getUserName());
        TextUtilsFrame.setTextOrHide(post.getBody(), holder.textPostBody);
        // Visibility is set in both branches because holders are recycled: a row for a post
        // without a picture must not keep the previous post's image.
        if (TextUtilsFrame.isNotEmpty(post.getPictureUrl())) {
            holder.imagePost.setVisibility(View.VISIBLE);
            GlideProvider.load(holder.imagePost.getContext(), post.getPictureUrl(), holder.imagePost,
                    RequestOptions.placeholderOf(R.drawable.ic_placeholder_event));
        } else {
            holder.imagePost.setVisibility(View.GONE);
        }
        // The count fills the argument of the wall_comment_count format string; for example, a
        // post with 4 comments passes 4.
        holder.textCommentCount.setText(ResourceHelper.getString(R.string.wall_comment_count, post.getCommentCount()));
    }
}
