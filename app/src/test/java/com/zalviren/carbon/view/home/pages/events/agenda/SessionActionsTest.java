/*
 * Robolectric tests run each action of the opening keynote's detail against the local backend and
 * check where the effect lands: the server's session record, the local helpers' stores, the
 * scheduled alarm and its notification, or the intent sent to another app. setUp signs in and
 * opens the agenda through AgendaTest. Each test then opens the detail through SessionDetailTest's
 * helpers, so those helpers' waits run first. nextStarted reads Robolectric's record of started
 * activities, one intent per call.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The note, reminder, export, live and replay, and watch-on-desktop e-mail of a session's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionActionsTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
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
    }

    /**
     * Each call removes and returns one recorded activity intent, or null when none is left. A
     * call made just before an action drains earlier intents.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void noteIsKeptOnTheServerAndShownAgain() {
        SessionDetailTest.openSession(home, "Opening keynote");
        SessionDetailTest.action(home, R.id.action_note);
        // The note dialog is the latest shown dialog. Its single text field is found by type
        // inside the dialog's window.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) CarbonTestSupport.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        input.setText("Ask about storage");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On the server record, notes are keyed by "1", the same key the reminders map is read
        // with.
        JsonObject keynote = SessionDetailTest.serverSession(server, 10001);
        assertTrue(CarbonTestSupport.waitFor(() -> keynote.has("notes")));
        assertEquals("Ask about storage", keynote.getAsJsonObject("notes").get("1").getAsString());

        // The local session store must receive the note too, and the dialog opened again is
        // expected to show it.
        assertTrue(CarbonTestSupport.waitFor(() -> "Ask about storage".equals(
                SessionHelper.getSession(10001).getSessionExchange().getNote())));
        CarbonTestSupport.settle();
        SessionDetailTest.action(home, R.id.action_note);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ask about storage", ((EditText) CarbonTestSupport.find(again.getWindow().getDecorView(),
                v -> v instanceof EditText)).getText().toString());
    }

    @Test
    public void reminderIsKeptAndFires() {
        SessionDetailTest.openSession(home, "Opening keynote");
        // Before any choice is made, the detail shows no reminder. That text ends with a space.
        assertTrue(SessionDetailTest.detail(home).contains("Reminder: No reminder "));
        home.findViewById(R.id.session_reminder).performClick();
        CarbonTestSupport.settle();
        // Row 3 of the reminder list is the thirty-minute choice: afterwards the server and
        // ReminderHelper both report 30.
        SessionDetailTest.clickItem(3);
        JsonObject keynote = SessionDetailTest.serverSession(server, 10001);
        assertTrue(CarbonTestSupport.waitFor(() -> keynote.has("reminders")));
        assertEquals(30, keynote.getAsJsonObject("reminders").get("1").getAsInt());
        assertEquals(Integer.valueOf(30), ReminderHelper.getReminderTime(10001));
        assertTrue(CarbonTestSupport.waitFor(() -> SessionDetailTest.detail(home).contains("Reminder: 30 minutes")));

        AlarmManager alarmManager = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The alarm time is the session start in epoch seconds, less 30 × 60, converted to
        // milliseconds: (1804665600 − 1800) × 1000 = 1804663800000.
        assertEquals((1804665600L - 30 * 60) * 1000L, alarm.getTriggerAtMs());
        // Firing is simulated by broadcasting the intent saved in the alarm's PendingIntent.
        // settle then lets the receiver post a notification titled with the session name.
        home.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        CarbonTestSupport.settle();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Opening keynote", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void exportStartsTheCalendarInsertWithTheSessionsTimes() {
        SessionDetailTest.openSession(home, "Opening keynote");
        // Drains any intent left from opening the detail, so the next read returns the export's
        // intent.
        nextStarted();
        SessionDetailTest.action(home, R.id.action_export);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.getData());
        assertEquals("Opening keynote", intent.getStringExtra(CalendarContract.Events.TITLE));
        // Begin and end are 3 600 000 ms apart, the one-hour slot shown in the list. The time zone
        // passed is the event's zone, not the device's.
        assertEquals(1804665600000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1804669200000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Europe/Berlin", intent.getStringExtra(CalendarContract.Events.EVENT_TIMEZONE));
        assertEquals("Hall A", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void liveAndReplayOpenTheSessionsStreams() {
        // The stream addresses are added to the server record after the agenda has loaded. Moving
        // to the second day and back happens before the detail opens, so the list the detail is
        // opened from is built after the change.
        JsonObject keynote = SessionDetailTest.serverSession(server, 10001);
        keynote.addProperty("live_url", "https://example.com/live/10001");
        keynote.addProperty("replay_url", "https://example.com/replay/10001");
        AgendaTest.tapDay(home, 1);
        AgendaTest.tapDay(home, 0);
        SessionDetailTest.openSession(home, "Opening keynote");
        nextStarted();
        SessionDetailTest.action(home, R.id.action_live);
        // Live and replay each start one activity whose data is the matching address.
        assertEquals("https://example.com/live/10001", nextStarted().getDataString());
        SessionDetailTest.action(home, R.id.action_replay);
        assertEquals("https://example.com/replay/10001", nextStarted().getDataString());
    }

    @Test
    public void watchOnDesktopMailReachesTheServer() {
        SessionDetailTest.openSession(home, "Opening keynote");
        SessionDetailTest.action(home, R.id.action_watch_on_desktop);
        // The request is recorded in the server's watch_on_desktop_emails array with the signed-in
        // address and the session id. The screen then confirms which address the link went to.
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("watch_on_desktop_emails")));
        JsonElement mail = server.state().getAsJsonArray("watch_on_desktop_emails").get(0);
        assertEquals("ada@example.com", mail.getAsJsonObject().get("email").getAsString());
        assertEquals(10001, mail.getAsJsonObject().get("session_id").getAsLong());
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.getWindow().getDecorView())
                .contains("We sent the link to ada@example.com")));
    }
}
