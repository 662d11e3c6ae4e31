/*
 * Robolectric tests of the item detail page, reached from the landing's Venue guide tile and from
 * a row of the Sponsors list. detail() flattens the texts under the detail's multi-state layout
 * and is empty while that layout isn't present, so each test can wait on it before asserting. The
 * tests check the exact order of the detail's texts and that a property link starts a VIEW intent.
 * They also check that a linked item opens its own detail, and that opening a list row shows the
 * item as the server holds it at that moment rather than as the list loaded it.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The item detail: from the landing's single-item tile "Venue guide" (type 14) and from a custom list row.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDetailTest {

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
     * Returns an empty list while the detail layout isn't in the hierarchy, so waits can poll it
     * from the start.
     */
    private List<String> detail() {
        View view = home.findViewById(R.id.multiStateFrameLayout_custom_detail);
        return view == null ? List.of() : CarbonTestSupport.texts(view);
    }

    @Test
    public void singleItemTileOpensItsDetail() {
        EventLandingTest.enter(home, 1, "Carbon Summit");
        EventLandingTest.tapTile(home, "Venue guide");
        // rating, then the server's locations, properties, video rooms and linked items
        assertTrue(CarbonTestSupport.waitFor(() -> detail().contains("Green Steel")));
        // The exact order of texts, from title and subtitle down to the last linked item.
        assertEquals(List.of("Venue guide", "Floors, food and Wi-Fi", "Workshops", "Rating", "(3)", "Location", "Hall A",
                "Links", "Floor plan", "Video rooms", "Coffee corner", "Sponsors", "Green Steel"), detail());
        // The description HTML goes to the WebView through loadDataWithBaseURL, and the shadow
        // records the data it was given.
        assertEquals("<p>Venue guide.</p>",
                shadowOf((android.webkit.WebView) home.findViewById(R.id.description_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void propertyOpensItsLinkAndLinkedItemItsDetail() {
        EventLandingTest.enter(home, 1, "Carbon Summit");
        EventLandingTest.tapTile(home, "Venue guide");
        assertTrue(CarbonTestSupport.waitFor(() -> detail().contains("Green Steel")));
        CarbonTestSupport.clickText(home.findViewById(R.id.linear_custom_detail_inner), "Floor plan");
        // The Floor plan click must have started an activity; its intent is the next one in the
        // shadow application's queue.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/files/floors.pdf", link.getDataString());

        CarbonTestSupport.clickText(home.findViewById(R.id.linear_custom_detail_inner), "Green Steel");
        // The linked item's detail is recognised by an item_info view anywhere in the window that
        // shows Gold sponsor.
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.find(home.getWindow().getDecorView(),
                v -> v.getId() == R.id.item_info && "Gold sponsor".contentEquals(((TextView) v).getText())) != null));
    }

    @Test
    public void listRowOpensDetailAsTheServerHasIt() {
        EventLandingTest.enter(home, 1, "Sponsors");
        EventLandingTest.tapTile(home, "Sponsors");
        // Waits until the list's adapter holds both sponsors.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.recycler_custom_list) != null
                && ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recycler_custom_list)).getAdapter().getItemCount() == 2));
        CarbonTestSupport.settle();
        // Changes item 801's info on the server only after the list has loaded, so seeing the new
        // text proves the detail asked the server again.
        for (JsonElement item : server.state().getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsLong() == 801) {
                item.getAsJsonObject().addProperty("info", "Platinum sponsor");
            }
        }
        View name = CarbonTestSupport.find(home.findViewById(R.id.recycler_custom_list),
                v -> v instanceof android.widget.TextView && "Green Steel".contentEquals(((android.widget.TextView) v).getText()));
        ((View) name.getParent().getParent()).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> detail().contains("Platinum sponsor")));
        // no image and no track: their views are gone
        assertEquals(View.GONE, home.findViewById(R.id.image_item).getVisibility());
        // Only the name and the info remain as texts.
        assertEquals(List.of("Green Steel", "Platinum sponsor"), detail());
    }
}
