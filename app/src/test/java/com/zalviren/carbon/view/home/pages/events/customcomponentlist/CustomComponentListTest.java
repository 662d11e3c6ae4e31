/*
 * Robolectric tests of the custom item list opened by the Sponsors tile of event 1's landing,
 * covering the category and favourite filters, search, the favourite mark, and a reload after the
 * server's version rises. setUp enters the landing with EventLandingTest's helpers and waits until
 * the adapter holds Leaf Energy. names() reads the adapter's item list rather than the row views,
 * so it reflects filtering even for rows that are not laid out. The tests change the server's JSON
 * state directly, and the app sees those changes only when it next asks the server.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListAdapter;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom list, from the landing's "Sponsors" tile (component 1006: Gold Green Steel, a favourite; Silver Leaf Energy).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomComponentListTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        EventLandingTest.enter(home, 1, "Sponsors");
        EventLandingTest.tapTile(home, "Sponsors");
        // The list counts as loaded once the adapter holds this item.
        assertTrue(CarbonTestSupport.waitFor(() -> names().contains("Leaf Energy")));
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /**
     * Returns an empty list while the RecyclerView isn't in the hierarchy, so waits can poll it
     * safely before the page opens.
     */
    private List<String> names() {
        RecyclerView list = home.findViewById(R.id.recycler_custom_list);
        List<String> names = new ArrayList<>();
        if (list == null) {
            return names;
        }
        for (Item item : ((CustomListAdapter) list.getAdapter()).getItemList()) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Clicks the filter icon, then calls the listener of the latest popup menu for the item with
     * the matching title, instead of clicking a menu view. It fails with an AssertionError naming
     * the title when no item matches.
     */
    private void pickFilter(String title) {
        home.findViewById(R.id.image_filter).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                CarbonTestSupport.settle();
                return;
            }
        }
        throw new AssertionError("no filter " + title);
    }

    /**
     * Reads item_exchange.bookmark of the server item with this id. An unknown id fails the test.
     */
    private boolean serverBookmark(long itemId) {
        for (JsonElement item : server.state().getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsLong() == itemId) {
                return item.getAsJsonObject().getAsJsonObject("item_exchange").get("bookmark").getAsBoolean();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void listShowsItemsFiltersByCategoryAndFavourites() {
        assertTrue(CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page)).contains("Sponsors"));
        // Names come in adapter order. Silver keeps only Leaf Energy, Favourites only the already
        // bookmarked Green Steel, and All restores both.
        assertEquals(List.of("Green Steel", "Leaf Energy"), names());

        pickFilter("Silver");
        assertEquals(List.of("Leaf Energy"), names());
        pickFilter("Favourites");
        assertEquals(List.of("Green Steel"), names());
        pickFilter("All");
        assertEquals(List.of("Green Steel", "Leaf Energy"), names());
    }

    @Test
    public void searchKeepsMatchingNames() {
        SearchView search = home.findViewById(R.id.search_view);
        // setQuery with submit false only changes the text, so the wait covers any delay before
        // filtering. The lowercase "leaf" still keeps Leaf Energy, so matching ignores case.
        search.setQuery("leaf", false);
        assertTrue(CarbonTestSupport.waitFor(() -> names().equals(List.of("Leaf Energy"))));
        // Clearing the query brings both items back.
        search.setQuery("", false);
        assertTrue(CarbonTestSupport.waitFor(() -> names().size() == 2));
    }

    /** The favourite mark of Leaf Energy's row. */
    private View leafStar() {
        View name = CarbonTestSupport.find(home.findViewById(R.id.recycler_custom_list),
                v -> v instanceof TextView && "Leaf Energy".contentEquals(((TextView) v).getText()));
        return name == null ? null : ((View) name.getParent().getParent()).findViewById(R.id.image_favorite);
    }

    @Test
    public void favouriteMarkIsKeptOnServer() {
        assertFalse(leafStar().isSelected());
        // After the click, the server's bookmark for item 802 must become true first, and then the
        // star must show as selected.
        leafStar().performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> serverBookmark(802)));
        assertTrue(CarbonTestSupport.waitFor(() -> leafStar() != null && leafStar().isSelected()));

        // Favourites now holds both items, since Green Steel was a favourite from the start.
        pickFilter("Favourites");
        assertEquals(List.of("Green Steel", "Leaf Energy"), names());
    }

    @Test
    public void aNewerVersionOnReturnShowsTheLoadingAndReloadsTheOpenList() {
        // Renames the second server item and sets event 1's version to 2. Neither change is seen
        // until the app checks the event again.
        server.state().getAsJsonArray("items").get(1).getAsJsonObject().addProperty("name", "Leaf Power");
        for (JsonElement event : server.state().getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsLong() == 1) {
                event.getAsJsonObject().addProperty("version", 2);
            }
        }
        // the checks of the first display have ended
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("subscriptions")));
        // Keeps the latest popup window from before the return, so a new one can be told apart by
        // identity.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CarbonTestSupport.returnToHome();
        // The rename shows once the open list has been reloaded.
        assertTrue(CarbonTestSupport.waitFor(() -> names().contains("Leaf Power")));
        PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A different popup window, of the event loading kind, must have been shown during the
        // reload.
        assertTrue(loading != before && loading instanceof EventLoadingPopupWindow);
    }
}
