/*
 * Checks the lobby screen opened from event 1's landing: which blocks it lays out, its toolbar
 * title, how a block with many children shows a short preview with "See all", and how the full
 * list pages. Setup enters the event before every test, so a test only edits the server state and
 * then taps the tile, and the lobby reads that state when it opens. find() returns an object by id
 * from a named state array, and blocks() reads the block container's texts.
 */
package com.zalviren.carbon.view.home.pages.events.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The lobby, from the landing's "Lobby" tile (component 1027: blocks Today, Sponsors and People).
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        EventLandingTest.enter(home, 1, "Carbon Summit");
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private JsonObject find(String list, long id) {
        for (JsonElement element : server.state().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        // Carries the missing id as its message, so a fixture that lacks the object fails at once
        // with that id.
        throw new AssertionError(id);
    }

    private List<String> blocks() {
        View blocks = home.findViewById(R.id.layout_lobby_blocks);
        // An empty list while the container is absent lets waitFor poll before the lobby is laid
        // out.
        return blocks == null ? List.of() : CarbonTestSupport.texts(blocks);
    }

    @Test
    public void theLobbyShowsItsBlocksWithItsTitleAndCollapsesEmptyOnes() {
        // Renames component 1027 on the server; the toolbar title must follow the server's name.
        find("components", 1027).addProperty("name", "Main lobby");
        // the sponsors block names only an item the server no longer has
        JsonArray gone = new JsonArray();
        gone.add(999);
        // add replaces block 992's child_ids with [999], dropping its real children.
        find("lobby_blocks", 992).add("child_ids", gone);
        EventLandingTest.tapTile(home, "Lobby");
        List<String> expected = List.of("Today", "Opening keynote", "Overlapping talk",
                "People", "Grace Hopper", "Rear Admiral", "Alan Turing", "Mathematician");
        assertTrue(blocks().toString(), CarbonTestSupport.waitFor(() -> blocks().equals(expected)));
        // Two children show the emptied sponsors block is not laid out at all, rather than laid
        // out blank.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.layout_lobby_blocks)).getChildCount());
        // Searching from the lobby's parent keeps another toolbar with the same id elsewhere in
        // the activity from being picked up.
        Toolbar toolbar = ((View) home.findViewById(R.id.msfl_lobby).getParent()).findViewById(R.id.toolbar);
        assertEquals("Main lobby", toolbar.getTitle().toString());
    }

    @Test
    public void aBlockShowsItsFirstChildrenAndPagesThroughAllInFull() {
        JsonArray children = find("lobby_blocks", 992).getAsJsonArray("child_ids");
        // Adds ten sponsor items with ids 9001 to 9010 to the server's items and to block 992's
        // children, giving it twelve children with the two seeded ones.
        for (int index = 1; index <= 10; index++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 9000 + index);
            item.addProperty("name", "Sponsor " + index);
            server.state().getAsJsonArray("items").add(item);
            children.add(9000 + index);
        }
        EventLandingTest.tapTile(home, "Lobby");
        assertTrue(CarbonTestSupport.waitFor(() -> blocks().containsAll(List.of("People", "Sponsor 1", "See all"))));
        List<String> lobby = blocks();
        // The preview stops at three children, the two seeded sponsors plus "Sponsor 1", and then
        // offers "See all".
        assertEquals(List.of("Sponsors", "Green Steel", "Gold sponsor", "Leaf Energy", "Silver sponsor", "Sponsor 1", "See all"),
                lobby.subList(lobby.indexOf("Sponsors"), lobby.indexOf("People")));

        CarbonTestSupport.clickText(home.findViewById(R.id.layout_lobby_blocks), "See all");
        ViewGroup outer = home.findViewById(R.id.frame_event_landing_outer);
        // The full list is read from the last child of the landing's outer frame, where the newly
        // opened screen sits.
        RecyclerView full = outer.getChildAt(outer.getChildCount() - 1).findViewById(R.id.recycler_lobby_block_children);
        // Ten of the twelve children load first; scrolling to the end loads the remaining two, so
        // position 11 holds "Sponsor 10".
        assertTrue(CarbonTestSupport.waitFor(() -> full.getAdapter().getItemCount() == 10));
        full.scrollBy(0, 5000);
        assertTrue(CarbonTestSupport.waitFor(() -> full.getAdapter().getItemCount() == 12));
        assertEquals(List.of("Sponsor 10"), EventLandingTest.row(full, 11));
    }
}
