/*
 * Robolectric tests open a session's detail from the agenda and check its texts, joining with a
 * reminder, leaving, conflicts, a refused join and a linked video room, each against the local
 * backend's state. setUp sets the Joda default zone to New York, away from the event's zone, so
 * times shown in the event's zone and in the device's zone can be told apart. tearDown restores
 * the saved zone after it stops the server. The public static helpers openSession, detail, action,
 * serverSession and clickItem are also used by the other session tests. Several tests edit the
 * server's JSON before acting, so the app meets a chosen state.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The session detail and joining or leaving, from the agenda's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailTest {

    private BackendServer server;
    private HomeActivity home;
    private DateTimeZone deviceZone;

    @Before
    public void setUp() throws Exception {
        deviceZone = DateTimeZone.getDefault();
        // The zone is set before anything starts, so the home screen is built with it. tearDown
        // restores it so later tests keep the machine's zone.
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        AgendaTest.openAgenda(home);
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
        DateTimeZone.setDefault(deviceZone);
    }

    public static void openSession(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.recycler_agenda_list);
        // The position comes from the adapter's list. A name that is not in it gives -1, and no
        // holder exists at that position.
        int position = AgendaTest.names(home).indexOf(name);
        EventLandingTest.row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The detail counts as open once its date view is present and shown.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.session_date) != null
                && home.findViewById(R.id.session_date).isShown()));
    }

    public static List<String> detail(HomeActivity home) {
        return CarbonTestSupport.texts(home.findViewById(R.id.frame_agenda_detail_outer));
    }

    public static void action(HomeActivity home, int id) {
        Toolbar toolbar = home.findViewById(R.id.frame_agenda_detail_outer).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        CarbonTestSupport.settle();
    }

    /**
     * Linear scan of the server's sessions array by id. An absent id fails the test with
     * AssertionError instead of returning null.
     */
    public static JsonObject serverSession(BackendServer server, long id) {
        for (JsonElement session : server.state().getAsJsonArray("sessions")) {
            if (session.getAsJsonObject().get("id").getAsLong() == id) {
                return session.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    private boolean attends(long sessionId) {
        // Matches 1 as a whole number inside the array's JSON text: "[1,7]" matches and "[10001]"
        // does not, because \b needs a non-word character on each side.
        return serverSession(server, sessionId).getAsJsonArray("attending_user_ids").toString().matches(".*\\b1\\b.*");
    }

    /** Picks the row of the list dialog in front. */
    public static void clickItem(int position) {
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click passes no view and uses the position as the row id. settle then runs the work
        // the choice starts.
        list.performItemClick(null, position, position);
        CarbonTestSupport.settle();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return CarbonTestSupport.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void detailShowsTimesInTheEventsZoneAndTheUsers() {
        openSession(home, "Opening keynote");
        List<String> texts = detail(home);
        // Times appear in the event's zone as the slot, and once more as the start in the device
        // zone set in setUp: 9:00 AM shows as 3:00 AM.
        assertTrue(texts.toString(), texts.containsAll(List.of("Opening keynote", "Wednesday, March 10", "9:00 AM - 10:00 AM",
                "3:00 AM", "Virtual", "Chat", "Q&A", "Polls", "Slides", "Keynotes", "Hall A", "(2)", "Downloads", "Agenda PDF", "Capture Co")));
        // The keynote is already joined, so the join item reads Leave.
        assertEquals("Leave", ((Toolbar) home.findViewById(R.id.frame_agenda_detail_outer).findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_join).getTitle().toString());

        home.onBackPressed();
        CarbonTestSupport.settle();
        // Going back removes the detail frame and shows the agenda list again.
        assertFalse(home.findViewById(R.id.frame_agenda_detail_outer) != null);
        assertTrue(AgendaTest.names(home).contains("Opening keynote"));
    }

    @Test
    public void joinWithAReminderThenLeaveChangeTheServerAndTheLists() {
        AgendaTest.tapDay(home, 1);
        openSession(home, "Carbon capture workshop");
        action(home, R.id.action_join);
        assertTrue(CarbonTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("No reminder", "15 minutes before")));
        // Row 2 of the join dialog gives a 15-minute reminder, as the server record then shows.
        clickItem(2);
        assertTrue(CarbonTestSupport.waitFor(() -> attends(10002)));
        assertEquals(15, serverSession(server, 10002).getAsJsonObject("reminders").get("1").getAsInt());
        assertTrue(CarbonTestSupport.waitFor(() -> detail(home).contains("Reminder: 15 minutes")));

        home.onBackPressed();
        CarbonTestSupport.settle();
        // My agenda keeps the second day selected, and that day now lists the joined workshop.
        home.findViewById(R.id.text_agenda_my).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> AgendaTest.names(home).equals(List.of("Carbon capture workshop"))));

        // leave from the row's button
        RecyclerView list = home.findViewById(R.id.recycler_agenda_list);
        // Leaving from the row's own join button, without opening the detail, removes the
        // attendance and empties My agenda for that day.
        View leave = CarbonTestSupport.find(list, v -> v.getId() == R.id.text_session_join);
        leave.performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> !attends(10002)));
        assertTrue(CarbonTestSupport.waitFor(() -> AgendaTest.names(home).isEmpty()));
    }

    @Test
    public void aConflictingJoinShowsTheConflictAndChangesNothing() {
        openSession(home, "Overlapping talk");
        action(home, R.id.action_join);
        assertTrue(CarbonTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // Row 0 of the join dialog is chosen. Because the talk overlaps the joined keynote, the
        // conflict dialog fragment appears under its tag and no join happens.
        clickItem(0);
        assertTrue(CarbonTestSupport.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentByTag("SessionConflictDialogFragment") != null));
        CarbonTestSupport.settle();
        List<String> texts = dialogTexts();
        // The message names the overlapping joined session and its start time.
        assertTrue(texts.toString(), texts.contains("This session overlaps sessions you joined\n• Opening keynote (9:00 AM)"));
        assertFalse(attends(10004));
    }

    @Test
    public void aRefusedJoinShowsTheServersError() {
        // Marking the server record closed makes the join request fail with the server's message.
        serverSession(server, 10002).addProperty("closed", true);
        AgendaTest.tapDay(home, 1);
        openSession(home, "Carbon capture workshop");
        // Clearing Robolectric's dialog record lets the later latest-dialog waits see only the
        // join dialog and the error that follows it.
        ShadowDialog.reset();
        action(home, R.id.action_join);
        assertTrue(CarbonTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        clickItem(0);
        assertTrue(CarbonTestSupport.waitFor(() -> dialogTexts().contains("Registration for this session is closed")));
        assertTrue(dialogTexts().contains("Could not join the session"));
        assertFalse(attends(10002));
        // After the failed join, the toolbar item still reads Join.
        assertEquals("Join", ((Toolbar) home.findViewById(R.id.frame_agenda_detail_outer).findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_join).getTitle().toString());
    }

    @Test
    public void aLinkedVideoRoomIsJoinedAsInTheRoomList() {
        // The first video room loses its first participant and is marked full. The first click on
        // the linked room is then refused and leaves one participant.
        JsonObject room = server.state().getAsJsonArray("video_rooms").get(0).getAsJsonObject();
        room.getAsJsonArray("participants").remove(0);
        room.addProperty("full", true);
        AgendaTest.tapDay(home, 1);
        openSession(home, "Carbon capture workshop");
        assertTrue(CarbonTestSupport.waitFor(() -> detail(home).contains("Coffee corner")));
        CarbonTestSupport.clickText(home.findViewById(R.id.frame_agenda_detail_outer), "Coffee corner");
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.getWindow().getDecorView())
                .contains("This room can't be joined now.")));
        assertEquals(1, room.getAsJsonArray("participants").size());

        // With the room no longer full and microphone and camera granted, the second click adds a
        // participant, giving two. The call screen then shows "Video call".
        room.addProperty("full", false);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CarbonTestSupport.clickText(home.findViewById(R.id.frame_agenda_detail_outer), "Coffee corner");
        assertTrue(CarbonTestSupport.waitFor(() -> room.getAsJsonArray("participants").size() == 2));
        assertTrue(CarbonTestSupport.texts(home.getWindow().getDecorView()).toString(),
                CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.getWindow().getDecorView()).contains("Video call")));
    }
}
