/*
 * Robolectric tests tap the stream buttons and the place shown in the opening keynote's detail.
 * setUp reaches that detail by signing in, opening the agenda and opening the session. tap clicks
 * a text inside the detail frame and returns the activity intent the click started. The location
 * test searches the fragment tree for the map detail instead.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity;
import com.zalviren.carbon.view.event.polling.PollingNestActivity;
import com.zalviren.carbon.view.event.qanda.QANestActivity;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's chat, Q&A, polls and custom tab, and its place's map, from the opening keynote's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionButtonsTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        AgendaTest.openAgenda(home);
        SessionDetailTest.openSession(home, "Opening keynote");
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /**
     * Clearing the record first makes the returned intent the one this click started, or null if
     * it started none.
     */
    private Intent tap(String text) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CarbonTestSupport.clickText(home.findViewById(R.id.frame_agenda_detail_outer), text);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void streamButtonsOpenTheSessionsScreens() {
        Intent chat = tap("Chat");
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the session id as the "sessionId" extra; -1 is returned only
        // when the extra is absent.
        assertEquals(10001, chat.getLongExtra("sessionId", -1));
        assertEquals(QANestActivity.class.getName(), tap("Q&A").getComponent().getClassName());
        assertEquals(PollingNestActivity.class.getName(), tap("Polls").getComponent().getClassName());
        // Slides open through a plain VIEW intent to the session's slides address, not through an
        // app screen.
        Intent slides = tap("Slides");
        assertEquals(Intent.ACTION_VIEW, slides.getAction());
        assertEquals("https://example.com/slides/10001", slides.getDataString());
    }

    @Test
    public void locationOpensTheMapDetail() {
        CarbonTestSupport.clickText(home.findViewById(R.id.frame_agenda_detail_outer), "Hall A");
        // The map detail may appear later and possibly as a child fragment, hence the wait and the
        // recursive search.
        assertTrue(CarbonTestSupport.waitFor(() -> mapDetail() != null));
    }

    private Fragment mapDetail() {
        return find(home.getSupportFragmentManager().getFragments());
    }

    /**
     * Depth-first search across nested fragment managers that returns the first map detail
     * fragment found. Children are read only from added fragments, because a fragment that is not
     * attached has no usable child manager.
     */
    private static Fragment find(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MapDetailToolbarFragment) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
