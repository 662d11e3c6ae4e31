/*
 * Exercises the event landing's global search against the test backend: queries submitted from the
 * search view, results grouped by kind, attendee results paged from the server, a lane filter
 * popup whose icon shows how many lanes are off, a stored query history, navigation from result
 * rows, and refreshes driven by event bus posts. Each test enters event 1, opens search from the
 * toolbar action and then works the SearchView. The helpers read the first text of each result row
 * and the non-blank texts of the history frame. Robolectric's latest popup window serves both the
 * filter and the options menu, so popup() only ever means the one shown last.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.entity.SearchHistory;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    /**
     * Fresh per test; tests that need different data edit its state before openSearch.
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

    /** Enters the event and taps the landing's search action. */
    private void openSearch(long eventId) {
        EventLandingTest.enter(home, eventId, "Agenda");
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search view exists only after the action has run, so the test waits for it and then
        // settles before any query is set.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.search_view) != null));
        CarbonTestSupport.settle();
    }

    private RecyclerView list() {
        return home.findViewById(R.id.recycler_global_search_list);
    }

    /** Submits the query from the keyboard and waits for the rows holding the text. */
    private List<String> search(String query, String expected) {
        ((SearchView) home.findViewById(R.id.search_view)).setQuery(query, true);
        // Passing true submits the query. The wait passes only once the list is shown and contains
        // the expected text, and the message names what never appeared.
        assertTrue(expected, CarbonTestSupport.waitFor(() -> list().isShown() && rows().contains(expected)));
        return rows();
    }

    /** The first text of each row of the results. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Walks every adapter position up to the full item count, not only the attached children,
        // re-reading list() and the count on each pass.
        for (int position = 0; position < list().getAdapter().getItemCount(); position++) {
            rows.add(EventLandingTest.row(list(), position).get(0));
        }
        return rows;
    }

    private void tapRow(String text) {
        // The text must already be among the rows; otherwise the position is -1 and no view holder
        // is found.
        int position = rows().indexOf(text);
        // Called before the lookup so that a holder is bound at that position.
        EventLandingTest.row(list(), position);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        CarbonTestSupport.settle();
    }

    private List<String> history() {
        // Blank texts in the history frame are dropped so only the query strings remain; tests
        // compare them in display order, most recently used first.
        List<String> texts = CarbonTestSupport.texts(home.findViewById(R.id.frame_search_history));
        texts.removeIf(text -> text.trim().isEmpty());
        return texts;
    }

    @Test
    public void aQueryFindsEachKindOfResultRegionsOnceAndTheAttendeeRowsPage() {
        JsonArray attendees = server.state().getAsJsonArray("attendees");
        // Adds 25 copies of the second seeded attendee, with ids, user ids and profile ids offset
        // by 6000, 600 and 6600 plus the index, and zero-padded names such as "Zed Delegate 07",
        // so all 25 match "delegate" and their names sort in index order.
        for (int index = 1; index <= 25; index++) {
            JsonObject attendee = attendees.get(1).getAsJsonObject().deepCopy();
            attendee.addProperty("id", 6000 + index);
            attendee.addProperty("user_id", 600 + index);
            JsonObject profile = attendee.getAsJsonObject("profile");
            profile.addProperty("id", 6600 + index);
            profile.addProperty("user_id", 600 + index);
            profile.addProperty("last_name", String.format("Delegate %02d", index));
            profile.addProperty("full_name", String.format("Zed Delegate %02d", index));
            attendees.add(attendee);
        }
        openSearch(1);
        // "a" is broad enough to hit every kind of result; "Ada Byron" is only the row the search
        // waits for.
        List<String> rows = search("a", "Ada Byron");
        for (String expected : new String[] {"Agenda", "Carbon capture workshop", "Announcements", "Doors open",
                "Sponsors", "Leaf Energy", "Follow us", "@carbonsummit", "Locations", "Attendees", "Grace Hopper"}) {
            assertTrue(expected + " in " + rows, rows.contains(expected));
        }
        // The region is counted rather than merely looked for, so listing it twice fails the test.
        assertEquals(rows.toString(), 1, Collections.frequency(rows, "Hall A"));

        // the server's first page of the matching attendees, then the next on scrolling to the end
        rows = search("delegate", "Zed Delegate 20");
        // The wait for "Zed Delegate 20" plus the count of 21 pins the first page; the 26 expected
        // after paging are those 21 plus delegates 21 to 25.
        assertEquals(rows.toString(), 21, rows.size());
        // the user flings from the top to the end
        list().scrollToPosition(0);
        CarbonTestSupport.settle();
        list().scrollBy(0, 100_000);
        assertTrue(CarbonTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 26));
        assertTrue(rows().contains("Zed Delegate 25"));
    }

    @Test
    public void anEventWithNoAttendeeComponentStillShowsItsLocalResultsAndItsFilter() {
        // Removes the component with id 1003 and breaks at once, so the loop never reads an index
        // shifted by the removal.
        JsonArray components = server.state().getAsJsonArray("components");
        for (int index = 0; index < components.size(); index++) {
            if (components.get(index).getAsJsonObject().get("id").getAsLong() == 1003) {
                components.remove(index);
                break;
            }
        }
        openSearch(1);
        List<String> rows = search("a", "Doors open");
        // With that component gone, no attendee row appears, while local results such as
        // announcements still do.
        assertFalse(rows.contains("Ada Byron"));
        home.findViewById(R.id.image_filter).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> popup() != null && popup().isShowing()));
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private CheckBox lane(String name) {
        // Matches the label prefix name plus " (", the form of labels such as "Agenda (3)", so a
        // lane is found regardless of its count.
        return (CheckBox) CarbonTestSupport.find(popup().getContentView(),
                v -> v instanceof CheckBox && ((CheckBox) v).getText().toString().startsWith(name + " ("));
    }

    private boolean filterIcon(int drawable) {
        ImageView filter = home.findViewById(R.id.image_filter);
        // Drawables loaded from the same resource share a constant state, so comparing those
        // states tells which filter icon resource is shown.
        return filter.getDrawable().getConstantState() == home.getDrawable(drawable).getConstantState();
    }

    @Test
    public void theLanesFilterTheRowsAndTheIconCountsTheLanesOff() {
        openSearch(1);
        search("a", "Ada Byron");
        // With every lane on, the icon is ic_filter_0; after two lanes are turned off and Done is
        // pressed it must be ic_filter_2.
        assertTrue(filterIcon(R.drawable.ic_filter_0));
        home.findViewById(R.id.image_filter).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> popup() != null && popup().isShowing()));
        List<String> popupTexts = CarbonTestSupport.texts(popup().getContentView());
        assertTrue(popupTexts.toString(), popupTexts.contains("Agenda (3)") && popupTexts.contains("Attendees (4)"));
        // Cancel leaves the lanes and the icon as they were
        lane("Attendees").performClick();
        CarbonTestSupport.clickText(popup().getContentView(), "Cancel");
        assertTrue(rows().contains("Ada Byron") && filterIcon(R.drawable.ic_filter_0));
        home.findViewById(R.id.image_filter).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> popup() != null && popup().isShowing()));
        // Both lanes still checked after reopening shows that Cancel discarded the unchecked
        // Attendees lane.
        assertTrue(lane("Agenda").isChecked() && lane("Attendees").isChecked());
        lane("Agenda").performClick();
        lane("Attendees").performClick();
        CarbonTestSupport.clickText(popup().getContentView(), "Done");
        assertTrue(CarbonTestSupport.waitFor(() -> !rows().contains("Ada Byron")));
        List<String> rows = rows();
        // With Agenda and Attendees off, their headings and rows are gone, while announcement and
        // region rows remain.
        assertFalse(rows.contains("Agenda") || rows.contains("Carbon capture workshop") || rows.contains("Attendees"));
        assertTrue(rows.contains("Doors open") && rows.contains("Hall A"));
        assertTrue(filterIcon(R.drawable.ic_filter_2));
    }

    @Test
    public void historyKeepsReusesAndClearsQueries() {
        openSearch(1);
        search("keynote", "Opening keynote");
        // a second later, so the queries' dates differ
        CarbonTestSupport.settle();
        search("panel", "Closing panel");
        SearchView searchView = home.findViewById(R.id.search_view);
        searchView.setQuery("", false);
        // Clearing the query without submitting shows the history, most recent first.
        assertTrue(CarbonTestSupport.waitFor(() -> history().equals(List.of("panel", "keynote"))));

        CarbonTestSupport.clickText(home.findViewById(R.id.frame_search_history), "keynote");
        // Tapping a history entry runs that query again.
        assertTrue(CarbonTestSupport.waitFor(() -> list().isShown() && rows().contains("Opening keynote")));

        // a swipe deletes the entry it is made on
        searchView.setQuery("", false);
        RecyclerView historyList = home.findViewById(R.id.recyclerHistoryList);
        // Reusing "keynote" moves it to the top, so the order follows last use rather than first
        // entry.
        assertTrue(CarbonTestSupport.waitFor(() -> history().equals(List.of("keynote", "panel"))));
        ((com.drarerex.frame.provider.adapter.BaseRecyclerAdapter<?, ?>) historyList.getAdapter()).onItemDismiss(1);
        assertTrue(CarbonTestSupport.waitFor(() -> history().equals(List.of("keynote"))));

        // The options button opens a popup list whose first item clears the history.
        home.findViewById(R.id.image_options).performClick();
        CarbonTestSupport.settle();
        ListView menu = (ListView) CarbonTestSupport.find(popup().getContentView(), v -> v instanceof ListView);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(CarbonTestSupport.waitFor(() -> history().isEmpty()));
        // The clear must also delete the stored SearchHistory objects, not just the rows shown;
        // try-with-resources closes the Realm instance.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(SearchHistory.class).findAll().size());
        }
    }

    @Test
    public void aResultOpensItsScreen() {
        openSearch(1);
        // a connection opens its detail, another attendee the profile dialog
        search("grace", "Grace Hopper");
        tapRow("Grace Hopper");
        // The connection detail may be added to the activity's fragment manager or as a child of a
        // top-level fragment, so both levels are searched.
        assertTrue(CarbonTestSupport.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ConnectionDetailToolbarFragment || f.getChildFragmentManager().getFragments()
                        .stream().anyMatch(c -> c instanceof ConnectionDetailToolbarFragment))));

        search("katherine", "Katherine Johnson");
        tapRow("Katherine Johnson");
        // The profile dialog is found by a tag equal to its simple class name; it is dismissed and
        // settled so the next search starts from the search screen.
        assertTrue(CarbonTestSupport.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentByTag(ProfileDialogFragment.class.getSimpleName()) != null));
        ((ProfileDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ProfileDialogFragment.class.getSimpleName())).dismiss();
        CarbonTestSupport.settle();

        // a social account opens its page
        search("carbonsummit", "@carbonsummit");
        tapRow("@carbonsummit");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://twitter.com/carbonsummit", intent.getDataString());
    }

    @Test
    public void rowsAndListsStayLive() {
        openSearch(1);
        search("workshop", "Carbon capture workshop");
        // a session changed elsewhere: its row follows
        Session joined = new Gson().fromJson("{\"id\": 10002, \"component_id\": 1002, \"name\": \"Carbon capture workshop\","
                + " \"session_exchange\": {\"is_attending\": true}}", Session.class);
        BasePresenterImpl.getEventBusManager().post(new UpdateSessionEvent(joined));
        assertTrue(CarbonTestSupport.waitFor(() -> EventLandingTest.row(list(), 1).contains("Leave")));

        // the sessions changed: the search runs again
        try (Realm realm = Realm.getDefaultInstance()) {
            // Writes a new workshop session straight to the default Realm inside a transaction;
            // the list event posted next must make the search run again and find it.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Gson().fromJson(
                    "{\"id\": 10009, \"component_id\": 1002, \"name\": \"Storage workshop\"}", Session.class)));
        }
        BasePresenterImpl.getEventBusManager().post(new UpdateSessionListEvent());
        assertTrue(CarbonTestSupport.waitFor(() -> rows().contains("Storage workshop")));
    }
}
