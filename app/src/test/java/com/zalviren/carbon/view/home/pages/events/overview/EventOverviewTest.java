/*
 * Tests the overview activity for event 3, which the signed-in user does not attend, opened on top
 * of the home screen: its details and map camera, joining with an access code, and requesting
 * access to an invite-only event. open() starts the activity from its Builder's extras and waits
 * for the event's name. attends() reads the server's attendee list, so whether the join happened
 * is checked where it is recorded rather than in the UI. Dialogs are reached through Robolectric's
 * latest-dialog record, so each step settles before the next dialog is read.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.event.overview.EventOverviewActivity;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The overview of an event Ada does not attend (Carbon Meetup, access code MEETUP), and its join.
 */
@RunWith(RobolectricTestRunner.class)
public class EventOverviewTest {

    private BackendServer server;
    /**
     * Built in each test by open(); the home activity stays open beneath it.
     */
    private FragmentActivity activity;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        // the overview opens over the home screen (as from the events home)
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private void open() {
        // The Builder writes event id 3 and a non-community flag onto the intent; setup() then
        // takes the activity through to resumed.
        Intent intent = new EventOverviewActivity.Builder().eventId(3).isCommunity(false)
                .addExtras(new Intent(RuntimeEnvironment.getApplication(), EventOverviewActivity.class));
        activity = Robolectric.buildActivity(EventOverviewActivity.class, intent).setup().get();
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(root()).contains("Carbon Meetup")));
    }

    private View root() {
        return activity.findViewById(R.id.frame_event_overview);
    }

    private static AlertDialog typeInLatestDialog(String text) {
        // Types into the first EditText of the newest AlertDialog, presses its positive button and
        // settles; returning the dialog lets a caller tell it apart from any dialog that follows.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) CarbonTestSupport.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CarbonTestSupport.settle();
        return dialog;
    }

    private boolean attends() {
        for (JsonElement attendee : server.state().getAsJsonArray("attendees")) {
            JsonObject object = attendee.getAsJsonObject();
            // Counts as attending only for an attendee on event 3 with user id 1.
            if (object.get("event_id").getAsLong() == 3 && object.get("user_id").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheEventAndItsPlaceOnTheMap() {
        open();
        List<String> texts = CarbonTestSupport.texts(root());
        assertTrue(texts.toString(), texts.containsAll(List.of("Event details", "Carbon Meetup", "Shibuya Hall",
                "1-1 Shibuya, Tokyo", "Join")));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(7003)).getMapAsync(googleMap -> map[0] = googleMap);
        assertTrue(CarbonTestSupport.waitFor(() -> map[0] != null));
        // The camera must centre on the venue at zoom 16; the coordinates allow a 1e-6 tolerance,
        // while the zoom must match exactly.
        assertEquals(35.658, map[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(139.7016, map[0].getCameraPosition().target.longitude, 1e-6);
        assertEquals(16f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void joiningWithACodeRefusesAWrongOneAndEntersWithTheRightOne() {
        open();
        activity.findViewById(6194).performClick();
        CarbonTestSupport.settle();
        // A wrong code must bring up a separate error dialog and leave no attendee record on the
        // server.
        AlertDialog codeDialog = typeInLatestDialog("MEETOP");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error != codeDialog && CarbonTestSupport.texts(error.getWindow().getDecorView())
                .contains("That code is not right"));
        assertTrue(!attends());

        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(6194).performClick();
        CarbonTestSupport.settle();
        // The lowercase code is accepted, so the join records attendance, closes the overview and
        // returns to the home screen.
        typeInLatestDialog("meetup");
        assertTrue(CarbonTestSupport.waitFor(this::attends));
        assertTrue(activity.isFinishing());
        // the home screen enters the event
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page))
                .containsAll(List.of("Carbon Meetup", "Attendees"))));
    }

    @Test
    public void anInviteOnlyEventOffersToRequestAccess() {
        for (JsonElement event : server.state().getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsLong() == 3) {
                // Switching pass_type to invite makes the same button open a choice sheet instead
                // of the code dialog.
                event.getAsJsonObject().addProperty("pass_type", "invite");
            }
        }
        open();
        activity.findViewById(6194).performClick();
        CarbonTestSupport.settle();
        View choice = null;
        // Keeps the last dialog fragment that has a view, which is taken as the choice sheet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                choice = fragment.getView();
            }
        }
        assertTrue(CarbonTestSupport.texts(choice).containsAll(List.of("Invitation only", "Update my profile")));
        CarbonTestSupport.clickText(choice, "Request access");
        typeInLatestDialog("ada@work.example");

        // The state gains access_requests only once a request arrives; its first entry must carry
        // the typed email and event 3, and no attendance is recorded.
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("access_requests")));
        JsonObject request = server.state().getAsJsonArray("access_requests").get(0).getAsJsonObject();
        assertEquals("ada@work.example", request.get("email").getAsString());
        assertEquals(3, request.get("event_id").getAsLong());
        assertTrue(!attends());
    }
}
