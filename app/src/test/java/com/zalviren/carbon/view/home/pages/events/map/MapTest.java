/*
 * Covers the maps opened from event 1's landing: the map list, a map's region markers, the region
 * detail's sessions and linked items, and what happens when a region disappears from the server.
 * Setup enters the event, taps the tile and waits until the second map is listed, so every test
 * starts on the loaded list. texts() returns an empty list while a view id is absent, which lets a
 * poll wait for a screen to appear or to go away.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The maps, from the landing's "Maps" tile (component 1010: maps Hall A and Hall B, each with its region).
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        EventLandingTest.enter(home, 1, "Carbon Summit");
        EventLandingTest.tapTile(home, "Maps");
        // Waiting for the later map ensures the whole list is loaded before any test reads it.
        assertTrue(CarbonTestSupport.waitFor(() -> texts(R.id.recycler_map_list).contains("Hall B")));
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private List<String> texts(int id) {
        View view = home.findViewById(id);
        return view == null ? List.of() : CarbonTestSupport.texts(view);
    }

    @Test
    public void mapListOpensMapWithItsRegionsAndRegionDetail() {
        assertEquals(List.of("Hall A", "Hall B"), texts(R.id.recycler_map_list));
        // The title comes from the toolbar beside msfl_map_list, found through that view's parent.
        assertEquals("Maps", ((Toolbar) ((View) home.findViewById(R.id.msfl_map_list).getParent()).findViewById(R.id.toolbar)).getTitle().toString());

        CarbonTestSupport.clickText(home.findViewById(R.id.recycler_map_list), "Hall B");
        // only the regions on this map get a marker
        assertTrue(CarbonTestSupport.waitFor(() -> texts(R.id.map_view_map_detail).equals(List.of("Hall B"))));

        // Tapping the marker's label opens the region's detail.
        CarbonTestSupport.clickText(home.findViewById(R.id.map_view_map_detail), "Hall B");
        // Waits for exactly one session row, so the comparison runs only after loading.
        assertTrue(CarbonTestSupport.waitFor(() -> texts(R.id.recycler_region_sessions).size() == 1));
        assertEquals(List.of("Closing panel"), texts(R.id.recycler_region_sessions));
        // no linked item: the items' heading is gone
        assertEquals(View.GONE, home.findViewById(R.id.text_region_items).getVisibility());
    }

    @Test
    public void regionDetailListsWhatTheServerLinks() {
        // the server now links an item to Hall B as well
        for (JsonElement region : server.state().getAsJsonArray("regions")) {
            if (region.getAsJsonObject().get("id").getAsLong() == 402) {
                // Adds item 803 to region 402's item_ids, so the region detail must list that
                // item.
                region.getAsJsonObject().getAsJsonArray("item_ids").add(803);
            }
        }
        CarbonTestSupport.clickText(home.findViewById(R.id.recycler_map_list), "Hall B");
        // The markers must exist before one can be tapped.
        assertTrue(CarbonTestSupport.waitFor(() -> !texts(R.id.map_view_map_detail).isEmpty()));
        CarbonTestSupport.clickText(home.findViewById(R.id.map_view_map_detail), "Hall B");
        assertTrue(CarbonTestSupport.waitFor(() -> texts(R.id.recycler_region_items).equals(List.of("Capture Co"))));
    }

    @Test
    public void regionUnknownToServerLeavesWithRetryMessage() {
        CarbonTestSupport.clickText(home.findViewById(R.id.recycler_map_list), "Hall A");
        assertTrue(CarbonTestSupport.waitFor(() -> !texts(R.id.map_view_map_detail).isEmpty()));
        // The region is removed only after the map is shown, so its marker is still there but the
        // detail request no longer finds it.
        server.state().getAsJsonArray("regions").remove(0);
        CarbonTestSupport.clickText(home.findViewById(R.id.map_view_map_detail), "Hall A");
        // The detail must close again, leaving no sessions list, with a retry toast and the map
        // still showing its markers.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.recycler_region_sessions) == null));
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(R.id.map_view_map_detail).isEmpty());
    }
}
