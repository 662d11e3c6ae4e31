/*
 * Loads a post's comments page by page through the wall interactor and keeps them sorted newest
 * first, with local comments as a fallback when the first load fails offline. Event-bus handlers
 * keep the list live: insert events put comments at the top, update events are delayed and merged
 * before reaching the view, and realtime timestamp events reveal the "load new items" control. The
 * eventId, componentId and postId fields must be set through executeCommentList before any load,
 * and every handler ignores comments whose post id differs from postId. lastCreatedAt holds the
 * newest creation time seen so far and is shared by the initial load, the insert handler and the
 * timestamp handler under the presenter's lock. The class also runs connection, contact and delete
 * requests and the jump to the edit page.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.realtime.CommentCreatedAtRealtime;
import com.zalviren.carbon.model.event.CommentTimestampEvent;
import com.zalviren.carbon.model.event.InsertCommentEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdateCommentEvent;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.WallHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.activity.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class CommentListPresenterImpl extends BaseCarbonPaginatedListFragmentPresenterImpl<Comment, CommentListView> implements CommentListPresenter {

    private final WallInteractor wallInteractor;
    private final ConnectionInteractor connectionInteractor;
    private final AttendeeInteractor attendeeInteractor;

    /**
     * These stay zero until executeCommentList runs, so any load started before it yields an empty
     * page.
     */
    private long eventId, componentId, postId;

    /* ------------------------------- cache ------------------------------ */
    private long lastCreatedAt;

    public CommentListPresenterImpl(WallInteractor wallInteractor, ConnectionInteractor connectionInteractor,
                                    AttendeeInteractor attendeeInteractor) {
        this.wallInteractor = wallInteractor;
        this.connectionInteractor = connectionInteractor;
        this.attendeeInteractor = attendeeInteractor;
    }

    /**
     * Any id that is zero or negative means no post has been chosen, so an empty page is returned
     * and the network is never called.
     */
    private Single<ArrayList<Comment>> fetchCommentListTask() {
        // fromCallable defers reading the url until subscription, so each initial or further load
        // sees the pagination state current at that moment.
        return Single.fromCallable(this::getDynamicUrl)
                .flatMap(url -> {
                    if (eventId <= 0 || componentId <= 0 || postId <= 0) {
                        return Single.just(new ArrayList<>());
                    }

                    // The first argument is true exactly when url is empty, and each page passes
                    // through handlePaginationData before reaching the list.
                    return wallInteractor.getCommentListPage(
                            !TextUtilsFrame.isNotEmpty(url), url, eventId,
                            componentId, postId)
                            .flatMap(this::handlePaginationData);
                });
    }

    /* ------------------------------ cache ------------------------------- */

    private synchronized long getLastCreatedAt() {
        // Synchronized on the presenter, the same lock as the event handlers, so reads and updates
        // of lastCreatedAt cannot interleave.
        return lastCreatedAt;
    }

    /**
     * Only moves forward. With 1000 stored, 900 is ignored and 1200 replaces it. The call to
     * getLastCreatedAt re-enters the same lock.
     */
    private synchronized void setLastCreatedAt(long newValue) {
        if (newValue > getLastCreatedAt()) {
            lastCreatedAt = newValue;
        }
    }
    /* ------------------------------ cache end ------------------------------- */

    private synchronized void updateItem(Comment inputItem, boolean isRemoved) {
        // Null comments and comments of other posts are dropped before any timer work starts.
        if (inputItem == null || postId != inputItem.getPostId()) {
            return;
        }

        long id = inputItem.getId();

        // a repeated update of the same item cancels its pending update
        if (id != lastUpdatedItemId) {
            lastUpdatedItemId = id;
            createNextUpdateItemDisposable();
        } else {
            clearUpdateItemDisposable();
        }

        // Each accepted update waits 500 ms on the main thread. Together with the cancel above,
        // two updates of the same comment 200 ms apart reach the view once, with the second one's
        // values.
        addUpdateItemDisposable(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new FrameCompletableObserver() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Exceptions from the view are logged here instead of reaching the delayed
                        // callback.
                        try {
                            // Runs on the main thread because the timer was scheduled there.
                            view.updateItem(inputItem, isRemoved);
                        } catch (Exception e) {
                            Logger.e(TAG, "updateItem: ", e);
                        }
                    }
                }));
    }

    @Override
    public void addConnection(long remoteUserId) {
        Logger.log(TAG, "addConnection() called with: userId = [" + remoteUserId + "]");
        addDisposable(connectionInteractor.addConnection(remoteUserId).subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
    }

    @Override
    public void contactAttendee(long eventId, long receiverId, String text) {
        // Only success is handled here; errors are left to the base observer.
        addDisposable(attendeeInteractor.contact(eventId, receiverId, text).subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                view.showSnackbar(R.string.contact_success_message);
            }
        }));
    }

    @Override
    public void deleteComment(long eventId, Comment comment) {
        // Reads the post the comment belongs to, because the delete call needs its component id. A
        // missing post fails the chain before any network call.
        addDisposable(Single.<Post>create(emitter -> {
            long commentPostId = comment.getPostId();
            // The Realm instance is closed when the block exits, which happens after the post or
            // the error has been emitted.
            try (Realm realm = Realm.getDefaultInstance()) {
                Post post = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class,
                        commentPostId);
                if (post == null) {
                    emitter.onError(new NullPointerException("Couldn't fetch post by id: " + commentPostId));
                    return;
                }

                emitter.onSuccess(post);
            }
        }).flatMap(post -> wallInteractor.deleteComment(eventId, post.getComponentId(), post.getId(),
                comment.getId()))
                .subscribeWith(new WorkerDisposableSingleObserver<Post>(view, true) {
                    @Override
                    public void onSuccess(Post post) {
                        // The post returned by the delete call is broadcast so listeners of
                        // UpdatePostItemEvent can redraw it.
                        super.onSuccess(post);
                        eventBusManager.post(new UpdatePostItemEvent(post));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure an update event carrying the untouched comment is posted and
                        // the user is asked to try again.
                        super.onError(e);
                        eventBusManager.post(new UpdateCommentEvent(comment));
                        view.showSnackbarError(R.string.please_try_again);
                    }
                }));
    }

    @Override
    public void executeCommentList(long eventId, long componentId, long postId) {
        // The ids must be stored before executePaginatedList, because fetchCommentListTask reads
        // them when the load runs.
        this.eventId = eventId;
        this.componentId = componentId;
        this.postId = postId;

        executePaginatedList();
    }

    @Override
    protected Single<ArrayList<Comment>> getInitialLoadTask() {
        // Offline errors swap in the comments stored locally for postId and show a snackbar. Any
        // other error is passed on unchanged.
        return fetchCommentListTask()
                .onErrorResumeNext(e -> {
                    Logger.e(TAG, "getInitialLoadTask: ", e);
                    if (OfflineErrorManager.isOfflineError(e)) {
                        view.showSnackbarError(R.string.error_no_connection);
                        return Single.just(WallHelper.getPostCommentList(postId));
                    }
                    return Single.error(e);
                })
                .flatMap(commentList -> {
                    // The first comment is taken as the newest, so later realtime timestamps are
                    // compared against it.
                    if (ListUtils.isNotEmpty(commentList)) {
                        setLastCreatedAt(commentList.get(0).getCreatedAt());
                    }

                    return Single.just(commentList);
                });
    }

    @Override
    protected Single<ArrayList<Comment>> getLoadMoreTask() {
        // Unlike the initial load, further pages have no offline fallback and do not move
        // lastCreatedAt.
        return fetchCommentListTask();
    }

    @Override
    protected Comparator<Comment> initComparatorToSort() {
        // Arguments are swapped to sort newest first. For lhs 300 and rhs 100, Long.compare(100,
        // 300) gives -1, so 300 goes first.
        return (lhs, rhs) -> {
            long l = rhs.getCreatedAt();
            long r = lhs.getCreatedAt();

            return Long.compare(l, r);
        };
    }

    @Subscribe
    protected synchronized void handleCommentTimestampEvent(CommentTimestampEvent commentTimestampEvent) {
        Logger.log(TAG, "handleCommentTimestampEvent() called with: commentTimestampEvent = [" + commentTimestampEvent + "]");
        CommentCreatedAtRealtime latest = commentTimestampEvent.getObject();
        if (latest == null || postId != latest.getPostId()) {
            return;
        }

        boolean visibility = false;

        long createdAt = latest.getCreatedAt();

        if (createdAt > getLastCreatedAt()) {
            visibility = true;
            setLastCreatedAt(createdAt);
        }

        if (!visibility) {
            // A Comment holding only the id is used as the lookup key.
            Comment comment = new Comment(latest.getId());
            boolean contains = view.getWholeItemList().contains(comment);

            if (!contains) {
                visibility = true;
            }
        }

        if (visibility) {
            view.updateLoadNewItemsVisibility(true);
        }
    }

    @Subscribe
    protected synchronized void handleInsertCommentEvent(InsertCommentEvent insertCommentEvent) {
        Logger.log(TAG, "handleInsertCommentEvent() called with: insertCommentEvent = [" + insertCommentEvent + "]");
        Comment comment = insertCommentEvent.getObject();
        if (comment == null || postId != comment.getPostId()) {
            return;
        }

        // Moving lastCreatedAt here means a later timestamp event for this same comment is neither
        // newer nor unknown, so it does not show the control.
        setLastCreatedAt(comment.getCreatedAt());
        // Index 0 keeps the list newest first.
        view.insertItem(0, comment);
    }

    @Subscribe
    protected synchronized void handleUpdateCommentEvent(UpdateCommentEvent updateCommentEvent) {
        Logger.log(TAG, "handleUpdateCommentEvent() called with: updateCommentEvent = [" + updateCommentEvent + "]");
        // Filtering by post and the delay both happen inside updateItem.
        updateItem(updateCommentEvent.getComment(), updateCommentEvent.isRemoved());
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the edit event is posted at once.
        BaseActivity baseActivity = view.getBaseActivity();
        if (baseActivity instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            // Steps run in order: goToHome, a 750 ms wait on the main thread, then the edit event.
            // The event is never posted before the return home.
            Completable.create(emitter -> {
                // go to start
                view.goToHome();
                emitter.onComplete();
            })
                    .andThen(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                    .andThen(Completable.create(emitter -> {
                        // open me and edit
                        eventBusManager.post(new OpenMePageWithEditEvent());
                        emitter.onComplete();
                    }))
                    .subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then the list reloads with the ids already stored.
        super.refresh();

        executeCommentList(eventId, componentId, postId);
    }

    @Override
    public void removeConnection(long remoteUserId) {
        Logger.log(TAG, "removeConnection() called with: userId = [" + remoteUserId + "]");
        try (Realm realm = Realm.getDefaultInstance()) {
            // The network call is made only when a local connection record exists for this user;
            // otherwise the method returns without any feedback.
            if (ConnectionHelper.getConnectionByUserId(realm, remoteUserId) == null) {
                return;
            }

            addDisposable(connectionInteractor.removeConnection(remoteUserId)
                    .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
        }
    }
}
