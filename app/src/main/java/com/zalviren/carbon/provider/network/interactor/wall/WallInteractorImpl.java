/*
 * Talks to the wall endpoints for posts and comments and mirrors each result into the default
 * Realm before handing it on. Every method gets the network manager as a Single, calls one API
 * method, stores what comes back and switches delivery to the main thread. Both list methods share
 * getPage, which splits a page reply into its data, meta and links parts. deleteComment also
 * removes the local comment and announces that on the event bus.
 */
package com.zalviren.carbon.provider.network.interactor.wall;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.jsonapi.LinkJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MetaJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.model.entity.realtime.CommentCreatedAtRealtime;
import com.zalviren.carbon.model.event.UpdateCommentEvent;
import com.drarerex.frame.view.base.BasePresenterImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmObject;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WallInteractorImpl implements WallInteractor {

    /**
     * Only first-page urls carry this size; a later page is requested through the url the caller
     * passes, so its size is whatever that url asks for.
     */
    private static final int PAGE_SIZE = 20;
    private final Gson gson = new Gson();

    @Override
    public Single<PaginationHolder<ArrayList<Post>>> getPostListPage(boolean isFirstPage, String url, long eventId, long componentId) {
        // A next-page url is used as given; otherwise the first page is built from the ids, e.g.
        // event 5 and component 7 give events/5/components/7/posts?page[size]=20.
        String pageUrl = isFirstPage || url == null || url.isEmpty()
                ? "events/" + eventId + "/components/" + componentId + "/posts?page[size]=" + PAGE_SIZE : url;
        // The anonymous TypeToken keeps the element type Post at runtime, so Gson builds Post
        // objects rather than generic maps.
        return getPage(pageUrl, new TypeToken<ArrayList<Post>>() { }.getType());
    }

    @Override
    public Single<Post> createPost(long eventId, long componentId, String body, @Nullable byte[] picture) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> {
                    // The upload has to finish before the post is created, since the post body
                    // needs its url; without a picture the chain carries an empty url, which is
                    // sent as a JSON null picture_url.
                    Single<String> pictureUrl = picture == null ? Single.just("")
                            : networkManager.getApi().uploadPicture(RequestBody.create(picture, MediaType.get("application/octet-stream")))
                            .map(answer -> answer.get("url").getAsString());
                    return pictureUrl.flatMap(url -> {
                        JsonObject post = new JsonObject();
                        post.addProperty("body", body);
                        post.addProperty("picture_url", url.isEmpty() ? null : url);
                        return networkManager.getApi().createPost(eventId, componentId, post);
                    });
                })
                .map(WallInteractorImpl::store)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<PaginationHolder<ArrayList<Comment>>> getCommentListPage(boolean isFirstPage, String url, long eventId, long componentId, long postId) {
        String pageUrl = isFirstPage || url == null || url.isEmpty()
                ? "events/" + eventId + "/components/" + componentId + "/posts/" + postId + "/comments?page[size]=" + PAGE_SIZE : url;
        return getPage(pageUrl, new TypeToken<ArrayList<Comment>>() { }.getType());
    }

    @Override
    public Single<Comment> createComment(long eventId, long componentId, long postId, String body) {
        JsonObject comment = new JsonObject();
        comment.addProperty("body", body);
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().createComment(eventId, componentId, postId, comment))
                .map(WallInteractorImpl::store)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Maybe<CommentCreatedAtRealtime> getLatestComment(long eventId, long componentId, long postId) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().getLatestComment(eventId, componentId, postId))
                .filter(latest -> latest.getId() > 0)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Post> deleteComment(long eventId, long componentId, long postId, long commentId) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().deleteComment(eventId, componentId, postId, commentId))
                .map(post -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        // Runs on the thread the network reply arrives on; a comment that was
                        // never stored locally is skipped, so no event is posted for it.
                        Comment stored = realm.where(Comment.class).equalTo("id", commentId).findFirst();
                        if (stored != null) {
                            // The unmanaged copy is taken before deleting, because the managed
                            // object can no longer be read once removed, and the event still needs
                            // its fields.
                            Comment comment = realm.copyFromRealm(stored);
                            realm.executeTransaction(r -> stored.deleteFromRealm());
                            BasePresenterImpl.getEventBusManager().post(new UpdateCommentEvent(comment, true));
                        }
                    }
                    return store(post);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T extends RealmObject> Single<PaginationHolder<ArrayList<T>>> getPage(String pageUrl, Type type) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().getWallPage(pageUrl))
                .map(page -> {
                    // An empty data array gives an empty page with nothing stored; each item is
                    // written in its own transaction.
                    ArrayList<T> items = gson.fromJson(page.get("data"), type);
                    for (T item : items) {
                        store(item);
                    }
                    return new PaginationHolder<>(items, gson.fromJson(page.get("meta"), MetaJsonApi.class),
                            gson.fromJson(page.get("links"), LinkJsonApi.class));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes or overwrites the row with the item's primary key and returns the caller's own
     * unmanaged object, which stays usable after the Realm instance is closed, unlike the managed
     * copy.
     */
    private static <T extends RealmObject> T store(T item) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(item));
        }
        return item;
    }
}
