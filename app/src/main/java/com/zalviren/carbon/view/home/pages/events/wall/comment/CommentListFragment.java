/*
 * Shows one post's comments in a paginated list whose presenter loads them for the event,
 * component and post ids that the Builder sets or that saved state restores. onViewCreated starts
 * the load once the views are bound. insertItem and updateItem override the base to keep the
 * no-data and content states in step with single live changes. Row taps reach two adapter
 * listeners. Author taps either open my own profile for editing or request a connection, and
 * delete taps hand the comment to the presenter.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.adapter.CommentAdapter;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import io.realm.Realm;

/**
 * A post's comments, newest first, page by page, with live inserts and updates; "New comments" reloads the list.
 */
public class CommentListFragment extends BasePaginatedListFragment<Comment, RecyclerView, CommentAdapter, CommentListView, CommentListPresenter>
        implements CommentListView {

    @Inject
    protected CommentListPresenter presenter;

    @BindView(R.id.recycler_comment_list)
    protected RecyclerView recyclerCommentList;

    @BindView(R.id.multiStateFrameLayout_comment_list)
    protected MultiStateFrameLayout multiStateFrameLayoutCommentList;

    @BindView(R.id.text_load_new_items)
    protected TextView textLoadNewItems;

    /**
     * Either handed in by the Builder, so the list shares its parent's graph, or created in
     * initDagger when absent. It is not saved, so after recreation initDagger builds a new one.
     */
    private WallListSubComponent wallListSubComponent;
    /**
     * The three ids scope every presenter call. They are only set by Builder.build or restored
     * through willSaveVariables, and stay 0 otherwise.
     */
    private long eventId;
    private long componentId;
    private long postId;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Only builds a subcomponent when none was injected through the Builder, so a parent that
        // passes its own keeps one shared graph.
        if (wallListSubComponent == null) {
            wallListSubComponent = EventLandingFragment.getEventLandingSubComponent().createWallListSubComponent(new WallListModule());
        }
        wallListSubComponent.inject(this);
    }

    @Override
    protected CommentListPresenter initPresenter() {
        // Returns the field that inject(this) filled in initDagger, so it is null until injection
        // has run.
        return presenter;
    }

    @Override
    protected CommentListView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayoutCommentList;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerCommentList;
    }

    @Override
    protected CommentAdapter initRecyclerAdapter() {
        // Argument order matters: CommentAdapter takes the author listener first and the delete
        // listener second.
        return new CommentAdapter(new BaseRecyclerAdapter.ItemClickListener<Comment>() {
            @Override
            public void onItemClicked(Comment comment) {
                onAuthorClick(comment);
            }
        }, new BaseRecyclerAdapter.ItemClickListener<Comment>() {
            @Override
            public void onItemClicked(Comment comment) {
                onDeleteClick(comment);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner hides before the refresh so it cannot be tapped twice, and scrolling to the
        // top shows the reloaded first page.
        textLoadNewItems.setOnClickListener(v -> {
            updateLoadNewItemsVisibility(false);
            presenter.refresh();
            scrollTop();
        });
        // Loading starts only after super.onViewCreated, so the bound views and base list exist
        // when results arrive.
        presenter.executeCommentList(eventId, componentId, postId);
    }

    @Override
    public void onRetry() {
        // After the base retry handling, reloads from the first page rather than resuming where
        // paging stopped.
        super.onRetry();
        presenter.refresh();
    }

    @Override
    public void onNoDataState() {
        onNoDataState(ResourceHelper.getString(R.string.comments_none));
    }

    @Override
    public boolean updateItem(Object item, boolean isRemoved) {
        // When the change removed the last row, the count is 0 and the empty message replaces the
        // list. For example, deleting the only comment on a post shows the "no comments" text.
        boolean updated = super.updateItem(item, isRemoved);
        if (getItemCount() == 0) {
            onNoDataState();
        }
        return updated;
    }

    @Override
    public boolean insertItem(int position, Object item) {
        // Switches to the content state whatever the count was, since a first comment arriving on
        // an empty post must hide the no-data view. Scrolling to the top then brings the new row
        // into view.
        boolean inserted = super.insertItem(position, item);
        onContentState();
        scrollTop();
        return inserted;
    }

    private void onAuthorClick(Comment comment) {
        Logger.log(TAG, "onAuthorClick() called with: userId = [" + comment.getUserId() + "]");
        // A tap on my own comment's author goes to my profile editor. For anyone else, a
        // connection is requested only when no local Realm connection row exists, so tapping a
        // known contact does nothing.
        if (CommentAdapter.isMine(comment)) {
            presenter.openMeWithEdit();
        } else {
            // try-with-resources closes the default Realm instance on every path, including when
            // the lookup throws.
            try (Realm realm = Realm.getDefaultInstance()) {
                if (ConnectionHelper.getConnectionByUserId(realm, comment.getUserId()) == null) {
                    presenter.addConnection(comment.getUserId());
                }
            }
        }
    }

    private void onDeleteClick(Comment comment) {
        Logger.log(TAG, "onDeleteClick() called with: commentId = [" + comment.getId() + "]");
        // The event id goes along with the comment; the comment carries its own id.
        presenter.deleteComment(eventId, comment);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void showInfoDialog(int titleRes, int messageRes, OnAsyncSetter onAsyncSetter) {
        super.showInfoDialog(titleRes, messageRes, onAsyncSetter);
    }

    @Override
    public void goToHome() {
        // clearTask(true) makes HomeActivity the only screen left, so Back cannot return to this
        // list.
        new HomeActivity.Builder().clearTask(true).start(getBaseActivity());
    }

    @Override
    public void updateLoadNewItemsVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        textLoadNewItems.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Each holder pairs a current value with a setter that writes it back on restore. This
        // keeps the three ids, which only the Builder sets, through recreation.
        List<VariableHolder> variableHolders = super.willSaveVariables();
        variableHolders.add(new VariableHolder(eventId, input -> eventId = (long) input));
        variableHolders.add(new VariableHolder(componentId, input -> componentId = (long) input));
        variableHolders.add(new VariableHolder(postId, input -> postId = (long) input));
        return variableHolders;
    }

    /**
     * Copies its values onto the fragment after CoreBuilder creates it. Any id not set stays 0,
     * and a missing subcomponent is created later in initDagger.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CommentListFragment> {

        private WallListSubComponent wallListSubComponent;
        private long eventId;
        private long componentId;
        private long postId;

        public Builder wallListSubComponent(WallListSubComponent wallListSubComponent) {
            this.wallListSubComponent = wallListSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder postId(long postId) {
            this.postId = postId;
            return this;
        }

        @Override
        protected Class<CommentListFragment> initClass() {
            return CommentListFragment.class;
        }

        @Override
        public CommentListFragment build() {
            CommentListFragment fragment = super.build();
            fragment.wallListSubComponent = wallListSubComponent;
            fragment.eventId = eventId;
            fragment.componentId = componentId;
            fragment.postId = postId;
            return fragment;
        }
    }
}
