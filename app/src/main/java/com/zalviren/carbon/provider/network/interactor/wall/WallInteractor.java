package com.zalviren.carbon.provider.network.interactor.wall;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.model.entity.realtime.CommentCreatedAtRealtime;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

public interface WallInteractor {

    /**
     * A page of the wall's posts, newest first (the first page, or the one at url), stored.
     */
    Single<PaginationHolder<ArrayList<Post>>> getPostListPage(boolean isFirstPage, String url, long eventId, long componentId);

    /**
     * Uploads the picture first when there is one, then creates the post.
     */
    Single<Post> createPost(long eventId, long componentId, String body, @Nullable byte[] picture);

    /**
     * A page of a post's comments, newest first (the first page, or the one at url), stored.
     */
    Single<PaginationHolder<ArrayList<Comment>>> getCommentListPage(boolean isFirstPage, String url, long eventId, long componentId, long postId);

    Single<Comment> createComment(long eventId, long componentId, long postId, String body);

    /**
     * When and which comment of the post came last; empty when it has none.
     */
    Maybe<CommentCreatedAtRealtime> getLatestComment(long eventId, long componentId, long postId);

    /**
     * Answers with the post and its new comment count; the comment leaves the lists (UpdateCommentEvent).
     */
    Single<Post> deleteComment(long eventId, long componentId, long postId, long commentId);
}
