package com.zalviren.carbon.view.home.pages.events.landing;

import static org.junit.Assert.assertTrue;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLandingTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> enter(long eventId, String expected) {
        BasePresenterImpl.getEventBusManager().a(new OpenEventLandingInHomeActivityEvent(eventId));
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page)).contains(expected)));
        CarbonTestSupport.settle();
        return CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page));
    }

    @Test
    public void smartFeedShowsTheEventItsFeedAndTiles() {
        List<String> texts = enter(1, "Agenda");
        assertTrue(texts.toString(), texts.containsAll(List.of("Carbon Summit", "Overview", "Agenda", "Welcome, Ada!")));
    }
}
