/*
 * Loads one post's stored comments from Realm, newest createdAt first, as detached copies.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Comment;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.Sort;

public class WallHelper {

    /**
     * The stored comments of a post, newest first, as copies.
     */
    public static ArrayList<Comment> getPostCommentList(long postId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The comments are copied before the try block closes the Realm, which keeps them
            // readable after this method returns.
            return new ArrayList<>(realm.copyFromRealm(realm.where(Comment.class).equalTo("postId", postId)
                    .sort("createdAt", Sort.DESCENDING).findAll()));
        }
    }
}
