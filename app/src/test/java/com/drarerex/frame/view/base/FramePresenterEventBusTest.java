/*
 * Checks that a presenter gets events from the shared event bus only between attachView and
 * detachView. A String posted before attach or after detach must not reach its @Subscribe method.
 * A second detach must pass without an exception.
 */
package com.drarerex.frame.view.base;

import static org.junit.Assert.assertEquals;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.google.common.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
public class FramePresenterEventBusTest {

    @Test
    public void presenterGetsEventsOnlyWhileAttached() {
        EventBusManager bus = BasePresenterImpl.getEventBusManager();
        ListeningPresenter presenter = new ListeningPresenter();

        bus.post("before attach");
        // The view is null, so attaching is expected to register with the bus without needing a
        // view. The cast picks the BaseView overload.
        presenter.attachView((BaseView) null, new CompositeDisposable());
        bus.post("attached");
        presenter.detachView(false);
        bus.post("after detach");
        presenter.detachView(false);

        assertEquals(List.of("attached"), presenter.received);
    }

    static class ListeningPresenter extends BasePresenterImpl<BaseFragmentView> {

        final List<String> received = new ArrayList<>();

        /**
         * Guava's bus delivers by parameter type, so every String posted while the presenter is
         * registered lands here.
         */
        @Subscribe
        public void onText(String text) {
            received.add(text);
        }
    }
}
