/*
 * A list fragment with no presenter that shows a list of video rooms handed to it, each row
 * labelled with the room's name. Tapping a row joins that room through the video room presenter's
 * companion helper, and the fragment keeps the returned disposable. The Builder carries the rooms,
 * the title and an optional agenda detail subcomponent, and sets them on the instance right after
 * super.build(). During injection the fragment uses that subcomponent when one is given; otherwise
 * it builds the custom list and item detail chain from the event landing subcomponent.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.adapter.RegionLinkAdapter;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListPresenterImpl;

import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The video rooms a session or item links, under the title given.
 */
public class LinkedVideoRoomListFragment extends BaseListFragment<VideoRoom, RecyclerView, RegionLinkAdapter<VideoRoom>, BaseListFragmentView, BaseListFragmentPresenter>
        implements BaseListFragmentView {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    /**
     * Filled in initDagger and needed only when a row is tapped to join a room.
     */
    @Inject
    EngageInteractor engageInteractor;

    /**
     * The rows shown; Builder.build replaces this with the builder's list, and initRecyclerAdapter
     * hands it to the adapter.
     */
    private ArrayList<VideoRoom> itemList = new ArrayList<>();
    private String title;
    /**
     * Decides the injection source in initDagger: non-null means the agenda detail graph, null
     * means the event landing graph.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Base injection runs first, then one of the two graphs injects engageInteractor into this
        // fragment.
        if (agendaDetailSubComponent != null) {
            agendaDetailSubComponent.inject(this);
        } else {
            // Each call here creates new custom list and item detail subcomponents from the
            // landing subcomponent just for this injection.
            EventLandingFragment.getEventLandingSubComponent().createCustomListSubComponent(new CustomListModule())
                    .createCustomItemDetailSubComponent(new CustomItemDetailModule()).inject(this);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail_list;
    }

    @Override
    protected BaseListFragmentPresenter initPresenter() {
        // The rows come only from the list given to the Builder, so nothing is loaded for this
        // list.
        return null;
    }

    @Override
    protected BaseListFragmentView initBaseView() {
        return this;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected RegionLinkAdapter<VideoRoom> initRecyclerAdapter() {
        // RegionLinkAdapter takes a function for the row label, here the room's name.
        RegionLinkAdapter<VideoRoom> adapter = new RegionLinkAdapter<>(VideoRoom::getName, new BaseRecyclerAdapter.ItemClickListener<VideoRoom>() {
            @Override
            public void onItemClicked(VideoRoom videoRoom) {
                // The helper receives the interactor, this fragment, the tapped room and a
                // callback that does nothing and returns Unit for Kotlin's function type. The
                // returned disposable goes to addDisposable so the fragment tracks it.
                addDisposable(VideoRoomListPresenterImpl.Companion.joinVideoRoom(engageInteractor,
                        LinkedVideoRoomListFragment.this, videoRoom, () -> Unit.INSTANCE));
            }
        });
        // The adapter gets the list the Builder supplied, or an empty list when none was given.
        adapter.setItemList(itemList);
        return adapter;
    }

    @Override
    protected View postCreateView(View view) {
        View createdView = super.postCreateView(view);
        // Runs after the base post-creation work; a null title leaves the text view empty.
        textTitle.setText(title);
        return createdView;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, LinkedVideoRoomListFragment> {

        /**
         * Defaults to an empty list, so a Builder without itemList yields a fragment with no rows.
         */
        private ArrayList<VideoRoom> itemList = new ArrayList<>();
        private String title;
        private AgendaDetailSubComponent agendaDetailSubComponent;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * A room is joined by its own id alone.
         */
        public Builder parentSessionId(long parentSessionId) {
            return this;
        }

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        /**
         * The event id is not stored; the method only returns the builder so the chain continues.
         */
        public Builder eventId(long eventId) {
            return this;
        }

        /**
         * The list is kept by reference, and build assigns that same instance to the fragment.
         */
        public Builder itemList(ArrayList<VideoRoom> itemList) {
            this.itemList = itemList;
            return this;
        }

        @Override
        protected Class<LinkedVideoRoomListFragment> initClass() {
            return LinkedVideoRoomListFragment.class;
        }

        @Override
        public LinkedVideoRoomListFragment build() {
            // The base builder creates the instance from initClass; the three fields are then set
            // directly on it.
            LinkedVideoRoomListFragment fragment = super.build();
            fragment.itemList = itemList;
            fragment.title = title;
            fragment.agendaDetailSubComponent = agendaDetailSubComponent;
            return fragment;
        }
    }
}
