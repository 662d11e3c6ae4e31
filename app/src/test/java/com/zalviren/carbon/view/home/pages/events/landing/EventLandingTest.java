/*
 * Robolectric tests of the event landing inside HomeActivity, together with static helpers that
 * other landing page tests reuse. enter posts the bus event and waits for a text, row scrolls a
 * RecyclerView to a position and reads its texts, and tapTile clicks the first tile that contains
 * a title. Each test starts signed in on a fresh backend whose JSON state the tests change to set
 * up cases and read to check the app's requests. The tests cover the layouts of different events,
 * a failed load, refresh, version and hard-refresh updates on return, tile navigation, the consent
 * page, leaving an event, and the review prompt.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.consent.ConsentSettingsWebViewFragment;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import com.zalviren.carbon.view.home.pages.events.wall.WallActivity;
import com.zalviren.carbon.view.home.pages.me.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The landing inside HomeActivity, entered as a search result enters it (OpenEventLandingInHomeActivityEvent).
 */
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
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /**
     * Asserts that the expected text shows in the home frame, with that text as the failure
     * message, settles, and returns the texts read after settling. It can be called again to
     * switch to another event.
     */
    public static List<String> enter(HomeActivity home, long eventId, String expected) {
        BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(eventId));
        assertTrue(expected, CarbonTestSupport.waitFor(() -> screen(home).contains(expected)));
        CarbonTestSupport.settle();
        return screen(home);
    }

    /**
     * Flattened texts of the page in the home frame.
     */
    static List<String> screen(HomeActivity home) {
        return CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page));
    }

    /** The texts of the list's row at the position, scrolled into view. */
    public static List<String> row(RecyclerView list, int position) {
        // A view holder exists only for laid-out positions, so the row is scrolled into view
        // first. The wait's result is not asserted, so a holder that never appears fails on the
        // next line instead.
        list.scrollToPosition(position);
        CarbonTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return CarbonTestSupport.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Scans positions in order, scrolling each into view, and clicks the first tile whose texts
     * contain the title, then settles. It fails with an AssertionError naming the title when no
     * tile matches.
     */
    public static void tapTile(HomeActivity home, String title) {
        RecyclerView tiles = home.findViewById(R.id.recycler_components);
        for (int position = 0; position < tiles.getAdapter().getItemCount(); position++) {
            if (row(tiles, position).contains(title)) {
                tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
                CarbonTestSupport.settle();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * Whichever fragment fills the home frame, which is the landing while an event is open.
     */
    private Fragment landing() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
    }

    /**
     * Returns the live JSON object, so property changes made through it change the server's state.
     * An unknown id fails the test.
     */
    private JsonObject serverEvent(long id) {
        for (JsonElement event : server.state().getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsLong() == id) {
                return event.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    /**
     * The subscriptions entry appears once the previous display's checks are done, so the return
     * triggers a fresh check instead of overlapping the previous one.
     */
    private void returnToHome() {
        // the checks of the previous display have ended
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("subscriptions")));
        CarbonTestSupport.returnToHome();
        CarbonTestSupport.settle();
        CarbonTestSupport.settle();
    }

    @Test
    public void smartFeedShowsTheEventItsTilesAndItsSixRows() {
        // the next session is the keynote, a minute from now
        server.state().getAsJsonArray("sessions").get(0).getAsJsonObject()
                .addProperty("start_time", System.currentTimeMillis() / 1000 + 60);
        List<String> texts = enter(home, 1, "Agenda");
        assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Carbon Summit", "Overview", "Attendees")));
        // Event 1 shows the feed and no banners.
        assertEquals(View.VISIBLE, home.findViewById(R.id.frame_whats_up).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frame_banner).getVisibility());
        // the announcements tile counts the two announcements not read yet
        assertTrue(row(home.findViewById(R.id.recycler_components), 3).containsAll(List.of("Announcements", "2")));

        RecyclerView feed = home.findViewById(R.id.recycler_whats_up);
        // Six feed rows, checked one by one by position.
        assertEquals(6, feed.getAdapter().getItemCount());
        assertEquals(List.of("Welcome, Ada!", "Good to have you at Carbon Summit."), row(feed, 0));
        assertEquals("Opening keynote", row(feed, 1).get(0));
        assertEquals(List.of("Room change", "The workshop moves to Hall A."), row(feed, 2));
        // Row 2's body must also show in the view with id 7640.
        assertEquals("The workshop moves to Hall A.",
                ((TextView) feed.findViewHolderForAdapterPosition(2).itemView.findViewById(7640)).getText().toString());
        assertEquals("Thanks to our sponsor", row(feed, 3).get(0));
        assertEquals("Bring a colleague", row(feed, 4).get(0));
        assertEquals(List.of("Alan Turing", "Mathematician", "Bletchley Park", "Researchers", "Speakers", "Connect"),
                row(feed, 5));
        // Row 5 must contain a view with id 7650.
        assertNotNull(feed.findViewHolderForAdapterPosition(5).itemView.findViewById(7650));
    }

    @Test
    public void bannersAndTilesOnlyLayouts() {
        // Event 2 shows two banners and no feed.
        List<String> texts = enter(home, 2, "Carbon Expo");
        assertTrue(texts.toString(), texts.containsAll(List.of("Overview", "Agenda", "Sponsors")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.frame_banner).getVisibility());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recycler_banners)).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.frame_whats_up).getVisibility());

        // Event 3 shows neither banners nor a feed.
        texts = enter(home, 3, "Carbon Meetup");
        assertTrue(texts.toString(), texts.containsAll(List.of("Overview", "Agenda", "Attendees")));
        assertEquals(View.GONE, home.findViewById(R.id.frame_banner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frame_whats_up).getVisibility());
    }

    @Test
    public void anEventTheServerCannotGiveShowsTheError() {
        // Event 99 is one the server can't give, so the page must show the error text and no
        // tiles.
        BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(99));
        assertTrue(CarbonTestSupport.waitFor(() -> screen(home).contains("Something went wrong")));
        assertFalse(screen(home).contains("Overview"));
    }

    @Test
    public void refreshReloadsTheEventFromTheServer() {
        enter(home, 3, "Carbon Meetup");
        // The rename is invisible until the toolbar refresh action reloads the event.
        serverEvent(3).addProperty("name", "Carbon Meetup II");
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item's action as if it had been chosen.
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertTrue(CarbonTestSupport.waitFor(() -> screen(home).contains("Carbon Meetup II")));
    }

    @Test
    public void aServerChangeIsPickedUpOnReturn() {
        enter(home, 1, "Carbon Summit");
        // a group update: a new version of the content
        server.state().getAsJsonArray("components").get(1).getAsJsonObject().addProperty("name", "Programme");
        // Raising the version is what makes the renamed component show on return.
        serverEvent(1).addProperty("version", 2);
        returnToHome();
        assertTrue(CarbonTestSupport.waitFor(() -> screen(home).contains("Programme")));
        // a hard refresh: the event loaded again from scratch
        serverEvent(1).addProperty("name", "Carbon Summit 2027");
        // hard_refresh together with the new name makes the whole event load again on the next
        // return.
        serverEvent(1).addProperty("hard_refresh", 1);
        returnToHome();
        assertTrue(CarbonTestSupport.waitFor(() -> screen(home).contains("Carbon Summit 2027")));
        // after the checks the user follows the event's updates
        assertEquals(1, server.state().getAsJsonArray("subscriptions").size());
    }

    @Test
    public void tilesOpenTheirScreens() {
        enter(home, 1, "Carbon Summit");
        tapTile(home, "Overview");
        // The overview opens as a child fragment of the landing, inside frame_event_landing_outer.
        Fragment overview = landing().getChildFragmentManager().findFragmentById(R.id.frame_event_landing_outer);
        assertTrue(overview instanceof EventOverviewFragment);
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(overview.getView()).contains("City Cube")));
        // Ada attends it: no join button
        assertEquals(View.GONE, overview.getView().findViewById(6955).getVisibility());
        // Back closes the overview and keeps the landing open.
        home.onBackPressed();
        CarbonTestSupport.settle();
        assertFalse(landing().getChildFragmentManager().findFragmentById(R.id.frame_event_landing_outer)
                instanceof EventOverviewFragment);

        // the wall's tile starts its screen
        tapTile(home, "Wall");
        // Each getNextStartedActivity call takes the next started intent from the shadow
        // application's queue, so the three checks below read the intents in the order the tiles
        // started them.
        ShadowApplication application = shadowOf(home.getApplication());
        assertEquals(WallActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
        // a web item and a stream of the "Amazon player" open their addresses
        tapTile(home, "Website");
        assertEquals("https://example.com/summit", application.getNextStartedActivity().getDataString());
        tapTile(home, "Live stream");
        assertEquals("https://example.com/live/201", application.getNextStartedActivity().getDataString());
    }

    @Test
    public void consentBadgeAndPage() {
        enter(home, 1, "Carbon Summit");
        // The consent item becomes visible only after the event has loaded, hence the wait.
        MenuItem consent = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_consent);
        assertTrue(CarbonTestSupport.waitFor(consent::isVisible));
        View badge = consent.getActionView().findViewById(R.id.image_consent_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the consent page shows its web view at the event's consent URL, hides the badge
        // and records a last-open time for event 1 in Realm.
        consent.getActionView().performClick();
        CarbonTestSupport.settle();
        Fragment page = landing().getChildFragmentManager().findFragmentById(R.id.frame_event_landing_outer);
        assertTrue(page instanceof ConsentSettingsWebViewFragment);
        WebView web = page.getView().findViewById(R.id.web_consent);
        assertEquals("https://example.com/events/1/consent", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, badge.getVisibility());
        // try-with-resources closes the Realm instance after the query.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(ConsentActionButtonSettings.class).equalTo("eventId", 1L).findFirst()
                    .getLastOpenTimestamp() > 0);
        }
    }

    @Test
    public void eventsWithoutConsentShowNoButton() {
        enter(home, 2, "Carbon Expo");
        CarbonTestSupport.settle();
        // Event 2 has no consent page, so the item stays hidden.
        assertFalse(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_consent).isVisible());
    }

    @Test
    public void leavingClosesTheLandingForTheEventsHome() {
        enter(home, 1, "Carbon Summit");
        // Waits for the subscription made on entry, so the check after leaving can see it removed.
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("subscriptions")));
        // Back on the landing asks for confirmation in a dialog fragment rather than leaving at
        // once.
        home.onBackPressed();
        CarbonTestSupport.settle();
        List<String> dialog = CarbonTestSupport.texts(dialogView());
        assertTrue(dialog.toString(), dialog.contains("Leave Carbon Summit and go back to your events?"));
        CarbonTestSupport.clickText(dialogView(), "Leave");

        // After leaving, the home frame holds the events page, the server has no subscription
        // left, and no stored Event is marked inside.
        assertTrue(CarbonTestSupport.waitFor(() -> landing() instanceof com.zalviren.carbon.view.home.pages.events.EventsFragment));
        assertEquals(0, server.state().getAsJsonArray("subscriptions").size());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(Event.class).equalTo("inside", true).findFirst());
        }
    }

    @Test
    public void theReviewAnswerReachesTheServer() {
        enter(home, 1, "Carbon Summit");
        enter(home, 2, "Carbon Expo");
        // No review prompt is shown after two entries; dialogView() gives a blank view then, so
        // its texts are empty.
        assertTrue(CarbonTestSupport.texts(dialogView()).isEmpty());
        // the third entry asks
        enter(home, 1, "Carbon Summit");
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(dialogView()).contains("Enjoying Carbon?")));
        // The negative answer leads to a second dialog that asks for written feedback.
        CarbonTestSupport.clickText(dialogView(), "Not really");
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) CarbonTestSupport.find(feedback.getWindow().getDecorView(), v -> v instanceof EditText))
                .setText("More sessions");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The review reaches the server as negative and carries the typed feedback.
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("reviews")));
        JsonObject review = server.state().getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertFalse(review.get("positive").getAsBoolean());
        assertEquals("More sessions", review.get("feedback").getAsString());
    }

    /**
     * Returns the view of the first DialogFragment that has one. Otherwise it returns a new blank
     * View, so callers can read texts without a null check.
     */
    private View dialogView() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return new View(home);
    }

}
