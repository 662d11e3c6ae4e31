/*
 * Shows the posts of one event component as a paged, scrolling list and opens a post's comment
 * screen when its row is tapped. The Builder copies the sub-component and ids into the fragment,
 * and initDagger injects the presenter through a wall sub-component. onViewCreated then hands
 * eventId and componentId to that presenter, which loads the pages and pushes rows back through
 * WallListView. The ids live only in fields, so willSaveVariables carries them over a rebuild of
 * the fragment.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.adapter.WallPostAdapter;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The wall's posts, page by page; a post opens its comments over the wall.
 */
public class WallListFragment extends BasePaginatedListFragment<Post, RecyclerView, WallPostAdapter, WallListView, WallListPresenter>
        implements WallListView {

    /**
     * Null until initDagger injects it; initPresenter returns this field as it stands at that
     * moment.
     */
    @Inject
    protected WallListPresenter presenter;

    @BindView(R.id.recycler_wall_list)
    protected RecyclerView recyclerWallList;

    @BindView(R.id.multiStateFrameLayout_wall_list)
    protected MultiStateFrameLayout multiStateFrameLayoutWallList;

    /**
     * Set by the Builder; it stays null when the system rebuilds the fragment without the Builder,
     * and initDagger then covers that case.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Id of the wall's component; the presenter loads posts for it and accepts only pushed posts
     * whose component id equals it.
     */
    private long componentId;
    private String timezone;
    private long eventId;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Falls back to the landing screen's shared sub-component when the Builder gave none, as
        // after a rebuild.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        // Each call creates a fresh wall sub-component with a new WallListModule and injects the
        // presenter into this fragment.
        eventLandingSubComponent.createWallListSubComponent(new WallListModule()).inject(this);
    }

    @Override
    protected WallListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected WallListView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_wall_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayoutWallList;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerWallList;
    }

    @Override
    protected WallPostAdapter initRecyclerAdapter() {
        // A tap on a row hands its Post to openComments.
        return new WallPostAdapter(new BaseRecyclerAdapter.ItemClickListener<Post>() {
            @Override
            public void onItemClicked(Post post) {
                openComments(post);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load only once the view exists and super has set up the list, using the
        // ids held in the fields.
        presenter.executeWallList(eventId, componentId);
    }

    @Override
    public void onNoDataState() {
        // Supplies the wall's own empty-list text to the base no-data state.
        onNoDataState(ResourceHelper.getString(R.string.wall_no_posts));
    }

    @Override
    public void onRetry() {
        // The base retry runs first, then the presenter's refresh runs executeWallList again with
        // the ids it stored.
        super.onRetry();
        presenter.refresh();
    }

    private void openComments(Post post) {
        Logger.log(TAG, "openComments() called with: post = [" + post.getId() + "]");
        // The comment screen is added over the wall in the parent container and gets the same
        // event and component ids plus the tapped post's id.
        addFragmentToParent(parentBaseContainerId, new CommentToolbarFragment.Builder()
                .eventId(eventId)
                .componentId(componentId)
                .postId(post.getId())
                .build());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // Each holder pairs the current value with a setter that writes it back; the casts must
        // match the field types, so both ids are unboxed into long.
        variableHolders.add(new VariableHolder(componentId, input -> componentId = (long) input));
        variableHolders.add(new VariableHolder(timezone, input -> timezone = (String) input));
        variableHolders.add(new VariableHolder(eventId, input -> eventId = (long) input));
        return variableHolders;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, WallListFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private String timezone;
        private long eventId;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<WallListFragment> initClass() {
            return WallListFragment.class;
        }

        @Override
        public WallListFragment build() {
            WallListFragment fragment = super.build();
            // Values go straight into the built fragment's fields, so willSaveVariables is what
            // carries the ids and timezone across a rebuild; the sub-component is not among the
            // saved values.
            fragment.eventLandingSubComponent = eventLandingSubComponent;
            fragment.componentId = componentId;
            fragment.timezone = timezone;
            fragment.eventId = eventId;
            return fragment;
        }
    }
}
