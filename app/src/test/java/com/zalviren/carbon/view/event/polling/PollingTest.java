/*
 * Robolectric tests for the event landing's Polls tile against the local backend. One checks that
 * a vote reaches the server and the results then show. The other checks that a vote in a poll
 * closed on the server meanwhile is refused. Each test signs in, opens home, then calls
 * QATest.openTile to enter event 1, tap the Polls tile and build the screen it starts. The tests
 * read and change the first entry of the server's polls array.
 */
package com.zalviren.carbon.view.event.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.event.qanda.QATest;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The landing's Polls tile: the component's polls and voting.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    private BackendServer server;
    private HomeActivity home;
    /**
     * Null until a test opens the tile, which is why tearDown checks it before winding it down.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private View root() {
        return screen.get().getWindow().getDecorView();
    }

    private JsonObject poll() {
        return server.state().getAsJsonArray("polls").get(0).getAsJsonObject();
    }

    @Test
    public void aVoteReachesTheServerAndTheResultsShow() throws Exception {
        screen = QATest.openTile(home, "Polls", "Best day so far?");
        List<String> texts = CarbonTestSupport.texts(root());
        assertTrue(texts.toString(), texts.containsAll(List.of("Polls", "Day one", "Day two", "Submit")));
        // the session's poll stays on its session's page
        assertFalse(texts.contains("Keynote length?"));

        // nothing picked: nothing sent
        CarbonTestSupport.clickText(root(), "Submit");
        // The seeded poll already holds one vote, so a count still at one shows that Submit sent
        // nothing without a choice.
        assertEquals(1, poll().getAsJsonArray("votes").size());

        // After voting for the second option, its count on the server goes from 0 to 1 and the
        // vote list grows to 2. The results then replace the form, and the chosen option carries a
        // check mark.
        CarbonTestSupport.clickText(root(), "Day two");
        CarbonTestSupport.clickText(root(), "Submit");
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(root()).contains("Day two: 1 ✓")));
        assertEquals(1, poll().getAsJsonArray("options").get(1).getAsJsonObject().get("vote_count").getAsInt());
        assertEquals(2, poll().getAsJsonArray("votes").size());
        assertTrue(CarbonTestSupport.texts(root()).containsAll(List.of("Day one: 1")));
        assertFalse(CarbonTestSupport.texts(root()).contains("Submit"));
    }

    @Test
    public void aVoteInAPollClosedMeanwhileIsRefused() throws Exception {
        screen = QATest.openTile(home, "Polls", "Best day so far?");
        // The poll is closed only after the screen has loaded, so the app still offers the vote
        // and only the server can refuse it.
        poll().addProperty("poll_state", "closed");
        CarbonTestSupport.clickText(root(), "Day one");
        CarbonTestSupport.clickText(root(), "Submit");
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(root()).contains("Something went wrong. Please try again.")));
        // The refused vote leaves both the vote list and the first option's count at their seeded
        // value of one.
        assertEquals(1, poll().getAsJsonArray("votes").size());
        assertEquals(1, poll().getAsJsonArray("options").get(0).getAsJsonObject().get("vote_count").getAsInt());
    }
}
