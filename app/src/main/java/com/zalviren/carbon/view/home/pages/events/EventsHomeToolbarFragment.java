package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.view.fragment.BaseFragment;

/**
 * The events home where no home screen holds it (the landing's container, when no HomeActivity is alive).
 */
public class EventsHomeToolbarFragment extends EventsFragment {

    public static class Builder extends BaseFragment.CoreBuilder<Builder, EventsHomeToolbarFragment> {

        @Override
        protected Class<EventsHomeToolbarFragment> initClass() {
            return EventsHomeToolbarFragment.class;
        }
    }
}
