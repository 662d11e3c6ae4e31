/*
 * Robolectric tests drive the event agenda against a local backend started for each test: setUp
 * resets shared state, starts the server, signs in and opens the home screen, and tearDown closes
 * the home screen before it stops the server. The static helpers openAgenda, names and tapDay are
 * also called by the session tests in this package, so their waiting and reading rules apply there
 * too. The tests cover the day strip, the All and My agenda switch, the track filter and whether
 * it is kept, and the month and year views. Results are read from the adapter and from view trees,
 * not from the backend.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda, opened from the landing's "Agenda" tile (component 1002 of event 1, 10-12 March 2027 in Berlin; ada joined
 * the opening keynote on the 10th and the closing panel on the 12th).
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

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

    /** Opens the agenda and waits for the first day's sessions. */
    public static void openAgenda(HomeActivity home) {
        // The landing of event 1 is entered before its Agenda tile is tapped. The assertion fails
        // the calling test if the first day's list never shows the keynote.
        EventLandingTest.enter(home, 1, "Agenda");
        EventLandingTest.tapTile(home, "Agenda");
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).contains("Opening keynote")));
    }

    /**
     * Names come from the adapter's item list, not from bound rows, so sessions scrolled off
     * screen are counted too. An absent or hidden list yields an empty list, which also satisfies
     * the isEmpty waits used by callers.
     */
    public static List<String> names(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recycler_agenda_list);
        List<String> names = new ArrayList<>();
        if (list != null && list.isShown()) {
            for (Session session : ((AgendaAdapter) list.getAdapter()).getItemList()) {
                names.add(session.getName());
            }
        }
        return names;
    }

    public static void tapDay(HomeActivity home, int index) {
        RecyclerView strip = home.findViewById(R.id.view_horizontal_date);
        // Scrolling first lets the strip bind a holder at index. The click is followed by settle
        // so the day change has run before callers read names.
        strip.scrollToPosition(index);
        CarbonTestSupport.waitFor(() -> strip.findViewHolderForAdapterPosition(index) != null);
        strip.findViewHolderForAdapterPosition(index).itemView.performClick();
        CarbonTestSupport.settle();
    }

    @Test
    public void dayViewListsTheDaysSessionsAllOrJoined() {
        openAgenda(home);
        List<String> screen = CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page));
        // If the check fails, the message prints every text on the page.
        assertTrue(screen.toString(), screen.containsAll(List.of("Agenda", "All", "My agenda", "Wed", "10", "11", "12")));
        assertEquals(List.of("Opening keynote", "Overlapping talk"), names(home));
        assertTrue(screen.containsAll(List.of("9:00 AM - 10:00 AM", "Hall A")));

        // Index 1 is the strip's second day, which holds only the workshop.
        tapDay(home, 1);
        assertEquals(List.of("Carbon capture workshop"), names(home));

        // My agenda keeps the selected day, so the second day, with nothing joined, empties the
        // list. The third and first days then show only joined sessions, so the overlapping talk
        // drops out of the first day.
        home.findViewById(R.id.text_agenda_my).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).isEmpty()));
        tapDay(home, 2);
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).equals(List.of("Closing panel"))));
        tapDay(home, 0);
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).equals(List.of("Opening keynote"))));

        // Back in All on the first day, the overlapping talk returns, giving two names.
        home.findViewById(R.id.text_agenda_all).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).size() == 2));
    }

    @Test
    public void trackFilterKeepsTheChosenTracks() {
        openAgenda(home);
        // The popup is taken from Robolectric's record of the latest shown PopupMenu. Its
        // Workshops item is found by title and clicked by calling the listener directly.
        home.findViewById(R.id.action_filter).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem workshops = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if ("Workshops".contentEquals(popup.getMenu().getItem(i).getTitle())) {
                workshops = popup.getMenu().getItem(i);
            }
        }
        // The menu is expected to hold three track entries.
        assertEquals(3, popup.getMenu().size());
        // After the click, the first day keeps only the keynote where it listed two sessions.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(workshops);
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).equals(List.of("Opening keynote"))));

        // the filter is kept: the agenda opened again still hides the workshops
        home.onBackPressed();
        // settle lets the back navigation finish before the tile is looked up on the landing
        // again.
        CarbonTestSupport.settle();
        EventLandingTest.tapTile(home, "Agenda");
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).equals(List.of("Opening keynote"))));
    }

    private static void viewMode(HomeActivity home, int id) {
        // The view-mode items sit on the agenda's own toolbar inside its outer frame, so the
        // lookup is scoped there and not to the first toolbar in the activity.
        androidx.appcompat.widget.Toolbar toolbar = home.findViewById(R.id.frame_agenda_toolbar_outer).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        CarbonTestSupport.settle();
    }

    /** The days of the shown month with their session mark. */
    private static List<String> markedDays(HomeActivity home) {
        // Day texts come back in layout order, so the marked days of a month are listed by
        // position, for example 10, 11, 12.
        List<String> days = new ArrayList<>();
        collectMarked(home.findViewById(R.id.exOneCalendar), days);
        return days;
    }

    /**
     * Depth-first walk that skips any subtree that is not VISIBLE. A view counts as a day cell
     * only when it is the direct parent of a dot view and is not the calendar root. findViewById
     * also searches descendants, so without the parent check a week row holding cells would be
     * taken for a cell. A cell adds its day text only when its dot is visible, and its children
     * are never walked.
     */
    private static void collectMarked(android.view.View view, List<String> days) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view.findViewById(R.id.view_calendar_day_dot) != null && view.getId() != R.id.exOneCalendar
                && view.findViewById(R.id.view_calendar_day_dot).getParent() == view) {
            if (view.findViewById(R.id.view_calendar_day_dot).getVisibility() == android.view.View.VISIBLE) {
                days.add(((android.widget.TextView) view.findViewById(R.id.text_calendar_day)).getText().toString());
            }
            return;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectMarked(((android.view.ViewGroup) view).getChildAt(i), days);
            }
        }
    }

    @Test
    public void monthMarksTheSessionDaysAndTheYearListsTheMonths() {
        openAgenda(home);
        viewMode(home, R.id.action_view_month);
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.exOneCalendar) != null));
        // In All mode, all three event days carry a dot.
        assertEquals(List.of("10", "11", "12"), markedDays(home));
        List<String> screen = CarbonTestSupport.texts(home.findViewById(R.id.frame_agenda_content));
        // The first seven texts are the weekday header, starting on Monday.
        assertTrue(screen.toString(), screen.subList(0, 7).equals(List.of("M", "T", "W", "T", "F", "S", "S")));

        // My agenda marks the days with joined sessions or my meetings (the 11th: a meeting)
        home.findViewById(R.id.text_agenda_my).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> markedDays(home).equals(List.of("10", "11", "12"))));
        home.findViewById(R.id.text_agenda_all).performClick();
        // Switching back to All keeps three marks.
        assertTrue(CarbonTestSupport.waitFor(() -> markedDays(home).size() == 3));

        // a day of the month opens in the day view
        ((android.view.View) CarbonTestSupport.find(home.findViewById(R.id.exOneCalendar), v -> v instanceof android.widget.TextView
                && "11".contentEquals(((android.widget.TextView) v).getText())).getParent()).performClick();
        // The clicked cell is the parent of the "11" text view. The click switches to the day view
        // on that day, which lists the workshop.
        assertTrue(CarbonTestSupport.waitFor(() -> names(home).equals(List.of("Carbon capture workshop"))));

        viewMode(home, R.id.action_view_year);
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.recycler_agenda_year) != null));
        RecyclerView months = home.findViewById(R.id.recycler_agenda_year);
        // The first row of the year list gives the month title and its count of days with
        // sessions, here three.
        assertEquals(List.of("March 2027", "3 days with sessions"), EventLandingTest.row(months, 0));
        // Tapping the month row opens that month's view with the same three marks.
        months.findViewHolderForAdapterPosition(0).itemView.performClick();
        CarbonTestSupport.settle();
        assertEquals(List.of("10", "11", "12"), markedDays(home));
    }

    @Test
    public void aDayWithOnlyAMeetingOfMineIsActiveInMyAgenda() {
        openAgenda(home);
        home.findViewById(R.id.text_agenda_my).performClick();
        CarbonTestSupport.settle();
        // The strip's second holder is expected to be fully opaque in My agenda. That day has no
        // joined session, only a meeting, so the meeting alone must make the day count.
        RecyclerView strip = home.findViewById(R.id.view_horizontal_date);
        // the 11th: no session of mine, my coffee meeting
        assertTrue(CarbonTestSupport.waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null
                && strip.findViewHolderForAdapterPosition(1).itemView.getAlpha() == 1f));
    }
}
