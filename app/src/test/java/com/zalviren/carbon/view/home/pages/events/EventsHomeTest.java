/*
 * Robolectric tests for the Events page the home activity opens on. They cover the tab lists
 * against the server's events, a configuration with Upcoming and Past tabs, what tapping a row
 * opens, and the info popup's three actions. list waits until a tab fragment's recycler view shows
 * an expected title. titles reads each row's first text through EventLandingTest.row, and tapRow
 * clicks a row by its title. attends scans the server's attendees for user 1 in a given event.
 * titles, tapRow and attends are static and package-private.
 */
package com.zalviren.carbon.view.home.pages.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.event.overview.EventOverviewActivity;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The Events page HomeActivity opens on: its Featured and My tabs, taps on their rows, and the info popup.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsHomeTest {

    private BackendServer server;
    private HomeActivity home;
    private ShadowApplication application;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /**
     * The fragment in the home page container; it changes when a row opens an event landing in
     * place of the page.
     */
    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
    }

    /** The list of the tab's fragment, once it shows the expected event. */
    private RecyclerView list(Class<? extends Fragment> tab, String expected) {
        // A one-slot array lets the lambda store the found list, since a lambda cannot assign a
        // local variable.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(expected, CarbonTestSupport.waitFor(() -> {
            // The search repeats on every poll until a view-bearing fragment of the tab holds the
            // expected title; if several match, the last one wins.
            for (Fragment fragment : page().getChildFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recycler_event_list);
                }
            }
            return list[0] != null && titles(list[0]).contains(expected);
        }));
        return list[0];
    }

    /**
     * Takes element 0 of the texts EventLandingTest.row returns for each adapter position, in
     * adapter order.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            titles.add(EventLandingTest.row(list, position).get(0));
        }
        return titles;
    }

    static void tapRow(RecyclerView list, String title) {
        List<String> titles = titles(list);
        int position = titles.indexOf(title);
        assertTrue(title + " in " + titles, position >= 0);
        // The returned texts are discarded. The call comes before
        // findViewHolderForAdapterPosition, which needs a holder at that position for the click.
        EventLandingTest.row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        CarbonTestSupport.settle();
    }

    static boolean attends(BackendServer server, long eventId) {
        for (JsonElement attendee : server.state().getAsJsonArray("attendees")) {
            JsonObject object = attendee.getAsJsonObject();
            // User 1 is the signed-in user, so a match on both ids means that user attends the
            // event.
            if (object.get("event_id").getAsLong() == eventId && object.get("user_id").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTabsListTheServersEvents() {
        assertTrue(page() instanceof EventsFragment);
        assertTrue(CarbonTestSupport.texts(page().requireView()).containsAll(List.of("Events", "Featured", "My events")));
        // The titles must match in adapter order; Carbon Forum is the title waited on before the
        // comparison.
        assertEquals(List.of("Carbon Summit", "Carbon Forum", "Carbon Board", "Carbon Lab", "Carbon Circle"),
                titles(list(FeaturedEventListFragment.class, "Carbon Forum")));
        assertEquals(List.of("Carbon Summit", "Carbon Expo"), titles(list(MyEventListFragment.class, "Carbon Expo")));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void aWhiteLabelBuildListsUpcomingAndPastEvents() {
        assertTrue(CarbonTestSupport.texts(page().requireView()).containsAll(List.of("Upcoming", "Past")));
        assertEquals(List.of("Carbon Summit", "Carbon Expo", "Carbon Forum", "Carbon Board", "Carbon Lab", "Carbon Demo"),
                titles(list(UpcomingEventListFragment.class, "Carbon Demo")));
        assertEquals(List.of("Carbon Meetup", "Carbon Retro"), titles(list(PastEventListFragment.class, "Carbon Retro")));
        assertEquals(null, ((Toolbar) page().requireView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_info));
    }

    @Test
    public void aJoinedEventOpensItsLandingAnotherItsOverview() {
        RecyclerView featured = list(FeaturedEventListFragment.class, "Carbon Forum");
        // This event is not in My events, so the tap opens the overview activity with the event id
        // 4 as an extra.
        tapRow(featured, "Carbon Forum");
        Intent overview = application.getNextStartedActivity();
        assertEquals(EventOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(4, overview.getLongExtra("event_id", -1));

        // An event from My events opens its landing in place of the page, and the landing shows an
        // Attendees entry.
        tapRow(featured, "Carbon Summit");
        assertTrue(CarbonTestSupport.waitFor(() -> page() instanceof EventLandingFragment
                && CarbonTestSupport.texts(page().requireView()).contains("Attendees")));
    }

    /**
     * Fires the toolbar's info item, takes the view of the last DialogFragment with a view in
     * home's fragment manager, checks it is the about popup, then clicks the given action's text.
     */
    private void infoAction(String action) {
        ((Toolbar) page().requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_info, 0);
        CarbonTestSupport.settle();
        View dialog = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                dialog = fragment.getView();
            }
        }
        assertTrue(CarbonTestSupport.texts(dialog).contains("About Carbon"));
        CarbonTestSupport.clickText(dialog, action);
    }

    @Test
    public void theInfoPopupsActionsEachRun() {
        infoAction("Use Carbon for my event");
        // The first action opens an external page with ACTION_VIEW.
        Intent use = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, use.getAction());
        assertEquals("https://carbon.example.com/organisers", use.getDataString());

        infoAction("Invite a colleague");
        // The invite intent is waited for rather than read at once, and its query carries the user
        // id 1.
        assertTrue(CarbonTestSupport.waitFor(() -> application.peekNextStartedActivity() != null));
        assertEquals("https://carbon.example.com/refer?by=1", application.getNextStartedActivity().getDataString());

        // The demo event is not attended before the action. Afterwards the server records the
        // attendee, and the overview for event 9 opens.
        assertFalse(attends(server, 9));
        infoAction("Join the demo event");
        assertTrue(CarbonTestSupport.waitFor(() -> application.peekNextStartedActivity() != null));
        Intent overview = application.getNextStartedActivity();
        assertEquals(EventOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(9, overview.getLongExtra("event_id", -1));
        assertTrue(attends(server, 9));
    }
}
