/*
 * Public @BindView fields for a comment row's avatar, name, body and Delete label. CommentAdapter
 * inflates item_comment into it, fills the fields on bind and hooks click listeners to three of
 * them.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;

import butterknife.BindView;

public class CommentViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;
    @BindView(R.id.text_full_name)
    public TextView textFullName;
    @BindView(R.id.text_comment_body)
    public TextView textCommentBody;
    @BindView(R.id.text_delete)
    public TextView textDelete;

    public CommentViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
