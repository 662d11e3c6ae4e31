/*
 * Loads an event component's wall posts page by page through WallInteractor and keeps the shown
 * rows current from event-bus posts. executeWallList stores the ids that each later page request,
 * refresh and incoming-post check reuses, so it has to run before paging starts. The two
 * @Subscribe handlers are synchronized on this presenter, so a comment count and a post update are
 * never applied at the same time.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import com.drarerex.frame.provider.helper.Logger;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.event.InsertCommentEvent;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Single;

/**
 * The wall's posts, newest first, a page at a time; a new or changed post comes through UpdatePostItemEvent.
 */
public class WallListPresenterImpl extends BaseCarbonPaginatedListFragmentPresenterImpl<Post, WallListView> implements WallListPresenter {

    private final WallInteractor wallInteractor;

    /**
     * Both stay zero until executeWallList sets them.
     */
    private long eventId, componentId;

    public WallListPresenterImpl(WallInteractor wallInteractor) {
        this.wallInteractor = wallInteractor;
    }

    @Override
    public void executeWallList(long eventId, long componentId) {
        this.eventId = eventId;
        this.componentId = componentId;
        executePaginatedList();
    }

    @Override
    protected Single<ArrayList<Post>> getLoadMoreTask() {
        // Reads the next-page URL only when subscribed, passes true as the first argument while
        // that URL is empty, then lets handlePaginationData process the returned page.
        return Single.fromCallable(this::getDynamicUrl)
                .flatMap(url -> wallInteractor.getPostListPage(url.isEmpty(), url, eventId, componentId))
                .flatMap(this::handlePaginationData);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloads with the ids stored by the last executeWallList call.
        executeWallList(eventId, componentId);
    }

    /**
     * A comment added to a post of the list counts on its row.
     */
    @Subscribe
    protected synchronized void handleInsertCommentEvent(InsertCommentEvent insertCommentEvent) {
        Comment comment = insertCommentEvent.getObject();
        if (comment == null || view == null) {
            return;
        }
        // Items are cast to Post; the loop stops at the first post whose id matches the comment's
        // post id, so a count of 3 becomes 4 on that row only, and a comment for a post not in the
        // list changes nothing.
        for (Object item : view.getWholeItemList()) {
            Post post = (Post) item;
            if (post.getId() == comment.getPostId()) {
                post.setCommentCount(post.getCommentCount() + 1);
                view.updateItem(post);
                return;
            }
        }
    }

    @Subscribe
    protected synchronized void handleUpdatePostItemEvent(UpdatePostItemEvent updatePostItemEvent) {
        Post post = updatePostItemEvent.getObject();
        Logger.log(TAG, "handleUpdatePostItemEvent() called with: post = [" + (post != null ? post.getId() : null) + "]");
        // Posts for another component, or arriving while no view is attached, are dropped; only
        // the component id is compared.
        if (post == null || post.getComponentId() != componentId || view == null) {
            return;
        }
        // updateItem returns false when the post is not in the list; the new post then goes on
        // top, the content state replaces a possible no-data state, and the list scrolls up to
        // show it.
        if (!view.updateItem(post)) {
            view.insertItem(0, post);
            view.onContentState();
            view.scrollTop();
        }
    }
}
