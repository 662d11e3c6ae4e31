/*
 * Holds the views of one wall post row; the fields are public so WallPostAdapter fills them
 * directly, and their ids come from item_wall_post, the layout the adapter inflates.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.widget.SquareImageView;
import com.zalviren.carbon.R;

import butterknife.BindView;

public class WallPostViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;
    @BindView(R.id.text_full_name)
    public TextView textFullName;
    @BindView(R.id.text_post_body)
    public TextView textPostBody;
    /**
     * Square image view for the post picture; the adapter hides it for posts that have none.
     */
    @BindView(R.id.image_post)
    public SquareImageView imagePost;
    @BindView(R.id.text_comment_count)
    public TextView textCommentCount;

    public WallPostViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
