/*
 * Tests the event search screen end to end against the test backend. setUp opens the home screen
 * and clicks its search button. It checks that the recorded intent targets EventSearchActivity,
 * then builds that activity from the same intent, so search and home run side by side. Helpers
 * find the search fragment in frame_event_search, read result rows through EventLandingTest.row
 * and scan the backend's JSON attendees for user id 1. Tests seed that state and drive the
 * SearchView, the access-code dialogs and the join icons. They then assert on rows, dialogs,
 * server state, or the landing reached in the home activity. tearDown takes the search activity
 * through pause, stop and destroy before closing home and stopping the backend.
 */
package com.zalviren.carbon.view.home.pages.events.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.event.search.EventSearchActivity;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The event search, opened from the Events page's search button: results, joining from a result, the access code.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSearchTest {

    private BackendServer server;
    private HomeActivity home;
    /**
     * Kept as a controller so tearDown can drive its lifecycle and aSpokenQueryIsSearched can
     * deliver a new intent to the running activity.
     */
    private ActivityController<EventSearchActivity> search;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        // the Events page's joined list is stored
        CarbonTestSupport.settle();
        // Under Robolectric the click only records the started intent, taken here from the shadow
        // application; the activity is then built from it.
        home.findViewById(R.id.button_search_event).performClick();
        ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = application.getNextStartedActivity();
        assertEquals(EventSearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(EventSearchActivity.class, intent).setup();
        CarbonTestSupport.settle();
    }

    @After
    public void tearDown() {
        search.pause().stop().destroy();
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private FragmentActivity activity() {
        return search.get();
    }

    /**
     * Polls until the upcoming-results child fragment has a view whose list contains the expected
     * title. The one-slot array lets the lambda hand the RecyclerView out. The lookup is repeated
     * on every poll because the fragment's view can be missing on early polls. The expected title
     * also serves as the failure message.
     */
    private RecyclerView results(String expected) {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(expected, CarbonTestSupport.waitFor(() -> {
            Fragment searchFragment = search();
            for (Fragment fragment : searchFragment.getChildFragmentManager().getFragments()) {
                if (fragment instanceof SearchUpcomingEventListFragment && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recycler_event_list);
                }
            }
            return list[0] != null && titles(list[0]).contains(expected);
        }));
        return list[0];
    }

    private Fragment search() {
        return activity().getSupportFragmentManager().findFragmentById(R.id.frame_event_search);
    }

    /**
     * setQuery with submit true fires the SearchView's submit listener, as pressing the search key
     * does.
     */
    private void search(String query) {
        ((SearchView) activity().findViewById(R.id.search_view)).setQuery(query, true);
        CarbonTestSupport.settle();
    }

    /**
     * Collects one title per adapter position, taking the first string EventLandingTest.row
     * returns for that row.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            titles.add(EventLandingTest.row(list, position).get(0));
        }
        return titles;
    }

    /**
     * indexOf gives -1 for a title not in the list. The result of row is discarded; the call comes
     * before findViewHolderForAdapterPosition, which returns null for a position with no bound
     * holder.
     */
    private static View rowOf(RecyclerView list, String title) {
        int position = titles(list).indexOf(title);
        EventLandingTest.row(list, position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Any attendee record pairing the event id with user id 1 counts, wherever it sits in the
     * array.
     */
    private boolean attends(long eventId) {
        for (JsonElement attendee : server.state().getAsJsonArray("attendees")) {
            JsonObject object = attendee.getAsJsonObject();
            if (object.get("event_id").getAsLong() == eventId && object.get("user_id").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entering an event means two things. The search activity is finishing, and the home
     * activity's page frame holds an EventLandingFragment whose view shows the event name.
     */
    private void entersTheLanding(String name) {
        assertTrue(CarbonTestSupport.waitFor(() -> activity().isFinishing()));
        assertTrue(name, CarbonTestSupport.waitFor(() -> {
            Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
            return page instanceof EventLandingFragment && CarbonTestSupport.texts(page.requireView()).contains(name);
        }));
    }

    /**
     * Fills the first EditText found in the newest dialog, presses the positive button and
     * settles. The dialog is returned so callers can tell it apart from any dialog the
     * confirmation opens next.
     */
    private static AlertDialog typeInLatestDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) CarbonTestSupport.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CarbonTestSupport.settle();
        return dialog;
    }

    /**
     * Returns the view of the first DialogFragment that has one in the search activity's manager,
     * and fails the test if there is none.
     */
    private View dialogFragmentView() {
        for (Fragment fragment : activity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void aSearchPagesThroughResultsAndShowsTheJoinIconOnlyWhereNotJoined() {
        // Copies the event at index 3 of the seed 25 times, with ids 101 to 125 and names "Carbon
        // Talk 1" to "Carbon Talk 25". Every copy matches "carbon", so the results span more than
        // one page.
        JsonObject forum = server.state().getAsJsonArray("events").get(3).getAsJsonObject();
        for (int talk = 1; talk <= 25; talk++) {
            JsonObject event = forum.deepCopy();
            event.addProperty("id", 100 + talk);
            event.addProperty("name", "Carbon Talk " + talk);
            server.state().getAsJsonArray("events").add(event);
        }
        search("carbon");
        RecyclerView list = results("Carbon Forum");
        // The first page holds 20 rows. The total of 32 after scrolling is 25 talks plus 7 seeded
        // events that match "carbon".
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, rowOf(list, "Carbon Summit").findViewById(R.id.image_join).getVisibility());
        assertEquals(View.VISIBLE, rowOf(list, "Carbon Forum").findViewById(R.id.image_join).getVisibility());

        // A scroll far longer than the content pushes the list to its end, after which the polling
        // waits for the next page.
        list.scrollBy(0, 100_000);
        assertTrue(CarbonTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 32));
        assertTrue(titles(list).contains("Carbon Talk 25"));
    }

    @Test
    public void aSpokenQueryIsSearched() {
        // A voice query arrives as ACTION_SEARCH with the text in SearchManager.QUERY. newIntent
        // hands it to the already running activity.
        Intent voice = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lab");
        search.newIntent(voice);
        // The "lab" search must return exactly one row.
        assertEquals(List.of("Carbon Lab"), titles(results("Carbon Lab")));
    }

    @Test
    public void aWrongAccessCodeShowsItsErrorAndTheRightOneEntersTheEvent() {
        activity().findViewById(R.id.constraint_event_code).performClick();
        CarbonTestSupport.settle();
        // The event-code row opens the code dialog. A wrong code must open a second dialog
        // carrying the error, and the identity check rules out finding the text in the code dialog
        // itself.
        AlertDialog codeDialog = typeInLatestDialog("NOPE");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error != codeDialog && CarbonTestSupport.texts(error.getWindow().getDecorView())
                .contains("That code is not right"));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity().findViewById(R.id.constraint_event_code).performClick();
        CarbonTestSupport.settle();
        // Here the code is entered in lower case, while joiningWithACodeEntersTheEvent enters it
        // in upper case; both must make the user an attendee of event 7.
        typeInLatestDialog("lab2030");
        assertTrue(CarbonTestSupport.waitFor(() -> attends(7)));
        entersTheLanding("Carbon Lab");
    }

    @Test
    public void afterThreeWrongAccessCodesThePreCheckRefuses() {
        // Each of the three rounds opens the code dialog, submits a wrong code and dismisses the
        // error. The fourth opening must produce a new dialog, different from the last error, that
        // refuses before any code is typed.
        for (int attempt = 0; attempt < 3; attempt++) {
            activity().findViewById(R.id.constraint_event_code).performClick();
            CarbonTestSupport.settle();
            typeInLatestDialog("NOPE");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        activity().findViewById(R.id.constraint_event_code).performClick();
        CarbonTestSupport.settle();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal != last && CarbonTestSupport.texts(refusal.getWindow().getDecorView())
                .contains("Too many wrong codes"));
    }

    @Test
    public void joiningWithoutACodeEntersTheEvent() {
        search("forum");
        // No dialog is answered here: the join tap alone must create the attendee record for event
        // 4.
        rowOf(results("Carbon Forum"), "Carbon Forum").findViewById(R.id.image_join).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> attends(4)));
        entersTheLanding("Carbon Forum");
    }

    @Test
    public void joiningWithACodeEntersTheEvent() {
        search("lab");
        rowOf(results("Carbon Lab"), "Carbon Lab").findViewById(R.id.image_join).performClick();
        CarbonTestSupport.settle();
        typeInLatestDialog("LAB2030");
        assertTrue(CarbonTestSupport.waitFor(() -> attends(7)));
        entersTheLanding("Carbon Lab");
    }

    @Test
    public void anInviteOnlyEventOffersToRequestAccessAndTheServerRecordsIt() {
        search("board");
        rowOf(results("Carbon Board"), "Carbon Board").findViewById(R.id.image_join).performClick();
        CarbonTestSupport.settle();
        // For event 6 the join icon opens a dialog fragment with the invite-only choices. "Request
        // access" then asks for an email in a further AlertDialog.
        View choice = dialogFragmentView();
        assertTrue(CarbonTestSupport.texts(choice).containsAll(List.of("Invitation only", "Update my profile")));
        CarbonTestSupport.clickText(choice, "Request access");
        typeInLatestDialog("ada@work.example");

        // The access_requests list is polled for until it exists in the backend state. The first
        // entry must then carry the typed email and event 6, and the user must still not attend.
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("access_requests")));
        JsonObject request = server.state().getAsJsonArray("access_requests").get(0).getAsJsonObject();
        assertEquals("ada@work.example", request.get("email").getAsString());
        assertEquals(6, request.get("event_id").getAsLong());
        assertFalse(attends(6));
    }

    @Test
    public void aJoinedResultOpensTheLandingAnotherTheOverview() {
        search("carbon");
        // An unjoined result opens an overview inside the search fragment's frame_search_outer,
        // recognised by its venue text. Back closes only that overview and leaves the search open.
        // A joined result, by contrast, leaves the search for the landing.
        rowOf(results("Carbon Forum"), "Carbon Forum").performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> search().getChildFragmentManager()
                .findFragmentById(R.id.frame_search_outer) instanceof EventOverviewFragment
                && CarbonTestSupport.texts(activity().findViewById(R.id.frame_search_outer)).contains("Palais des Congres")));
        activity().onBackPressed();
        CarbonTestSupport.settle();
        assertFalse(search().getChildFragmentManager().findFragmentById(R.id.frame_search_outer) instanceof EventOverviewFragment);

        rowOf(results("Carbon Summit"), "Carbon Summit").performClick();
        entersTheLanding("Carbon Summit");
    }
}
