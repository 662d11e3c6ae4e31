/*
 * Drives the event landing's component tiles end to end under Robolectric, against a local backend
 * whose JSON state a test may edit before it opens a tile. Each test starts from a reset, a fresh
 * backend, a signed-in user and an open home screen, and the server is stopped afterwards. The
 * helpers open a tile from event 1's landing, read the fragment on top of the landing's outer
 * frame, wait for a list to reach a given row count, and read the data of the next activity the
 * app started.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The landing's announcements, follow us, game and live stream tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingComponentsTest {

    /**
     * Restarted for every test; tests change its state() JSON before the screens request it, so
     * edits made after a tile opens are not guaranteed to show.
     */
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
     * Returns whatever fragment sits on top right after the tap, which may still be a loading or
     * intermediate screen, so callers that expect a later screen poll top() again.
     */
    private Fragment open(String tile) {
        EventLandingTest.enter(home, 1, "Agenda");
        EventLandingTest.tapTile(home, tile);
        return top();
    }

    /**
     * Looks two managers deep: first the home page fragment in frame_home_page, then that
     * fragment's child in frame_event_landing_outer, so it always reports the screen the landing
     * currently shows.
     */
    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page).getChildFragmentManager()
                .findFragmentById(R.id.frame_event_landing_outer);
    }

    /**
     * Fails unless the adapter reaches exactly count rows within waitFor's limit; the
     * announcements test passes 3, which is the fixture's two rows plus the one it adds.
     */
    private RecyclerView list(Fragment screen, int count) {
        RecyclerView list = screen.getView().findViewById(R.id.recycler_landing_list);
        assertTrue(CarbonTestSupport.waitFor(() -> list.getAdapter().getItemCount() == count));
        return list;
    }

    /**
     * Robolectric's getNextStartedActivity consumes the recorded intent, so successive calls
     * return successive launches in order.
     */
    private static String opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void announcementsComeFromTheServerAndTheirLinksOpen() {
        // Appended to the server's announcements before the tile opens, and the test expects it as
        // the first row, ahead of the fixture's announcements.
        JsonObject added = new JsonObject();
        added.addProperty("id", 704);
        added.addProperty("component_id", 1004);
        added.addProperty("title", "Lunch is served");
        added.addProperty("post_time", 1804770000);
        server.state().getAsJsonArray("announcements").add(added);
        RecyclerView list = list(open("Announcements"), 3);
        assertEquals("Lunch is served", EventLandingTest.row(list, 0).get(0));
        List<String> row = EventLandingTest.row(list, 1);
        assertEquals("Room change", row.get(0));
        assertEquals("The workshop moves to Hall A.", row.get(1));

        // Row 1 links to an agenda session, so the click must push an agenda detail showing that
        // session's name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> top() instanceof AgendaDetailToolbarFragment
                && CarbonTestSupport.texts(top().getView()).contains("Carbon capture workshop")));
        // Back pops the detail, and settle lets the landing list return before row 2 is touched.
        home.onBackPressed();
        CarbonTestSupport.settle();
        // The returned texts are ignored; the call comes first because
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        EventLandingTest.row(list, 2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> top() instanceof CustomDetailToolbarFragment
                && CarbonTestSupport.texts(top().getView()).contains("Venue guide")));
    }

    @Test
    public void followUsOpensEachAccount() {
        // Three account rows; clicking the first must start a view of its web page, and clicking
        // the third must start a mailto link.
        RecyclerView list = list(open("Follow us"), 3);
        assertEquals("@carbonsummit", EventLandingTest.row(list, 0).get(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://twitter.com/carbonsummit", opened());
        EventLandingTest.row(list, 2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("mailto:hello@example.com", opened());
    }

    @Test
    public void theGameShowsItsPage() {
        // The game screen shows the event's name, and Robolectric's WebView shadow records the
        // last URL loaded, which must be the game page the server configures.
        Fragment game = open("Game");
        assertTrue(CarbonTestSupport.texts(game.getView()).contains("Carbon Summit"));
        WebView web = game.getView().findViewById(R.id.web_game);
        assertEquals("https://example.com/game/1012", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLiveStreamOpensFromItsDetail() {
        // With the first stream removed, the tile is expected to land on a single stream's detail;
        // open()'s result is replaced by top() once that detail appears.
        server.state().getAsJsonArray("live_streams").remove(0);
        Fragment detail = open("Live stream");
        assertTrue(CarbonTestSupport.waitFor(() -> top() instanceof LiveStreamDetailToolbarFragment));
        detail = top();
        assertTrue(CarbonTestSupport.texts(detail.getView()).contains("Side stage"));
        // Settle lets the click's work finish before the started intent is read.
        detail.getView().findViewById(R.id.relative_button_live_stream).performClick();
        CarbonTestSupport.settle();
        assertEquals("https://example.com/live/202", opened());
    }
}
