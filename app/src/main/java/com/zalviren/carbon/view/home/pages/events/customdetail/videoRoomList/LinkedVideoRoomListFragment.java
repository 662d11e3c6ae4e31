// Shell: completed by issue 14 (linked video rooms).
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.VideoRoom;

import java.util.ArrayList;

public class LinkedVideoRoomListFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_shell;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected BaseFragmentView initBaseView() {
        return this;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, LinkedVideoRoomListFragment> {

        public Builder title(String title) {
            return this;
        }

        public Builder parentSessionId(long parentSessionId) {
            return this;
        }

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            return this;
        }

        public Builder eventId(long eventId) {
            return this;
        }

        public Builder itemList(ArrayList<VideoRoom> itemList) {
            return this;
        }

        @Override
        protected Class<LinkedVideoRoomListFragment> initClass() {
            return LinkedVideoRoomListFragment.class;
        }
    }
}
