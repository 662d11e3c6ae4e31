/*
 * Robolectric tests of the attendee list opened from an event landing, run against a local backend
 * whose JSON state the tests read and edit. setUp resets support state, starts the backend, signs
 * in, opens HomeActivity and posts the bus event that opens event 1's landing. It then asks the
 * landing for component detail 3/1003 and waits until a known attendee row shows, so every test
 * starts on a loaded list. The helpers find visible texts by walking the view tree and reach a
 * row's action button through the name view's grandparent. tearDown must leave the landing before
 * the server is stopped.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenEventsHomeInHomeActivityEvent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.me.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screen is 400dp wide and 1400dp tall, which gives the list a tall viewport for its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AttendeeListTest {

    /**
     * A fresh backend for each test; its state() JSON is what the assertions read and what the
     * tests change before acting.
     */
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        // Opens event 1's landing through the event bus, and the wait checks that the Attendees
        // text appears in the home page frame.
        BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(1));
        assertTrue(CarbonTestSupport.waitFor(() -> find(page(), "Attendees") != null));
        // Lets pending work finish after the wait, so the landing fragment is in place before the
        // cast on the next line.
        CarbonTestSupport.settle();
        // what the Attendees tile asks of the landing
        ((EventLandingFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page)).openComponentDetail(3, 1003);
        // The list counts as loaded once this attendee's name is shown.
        assertTrue(CarbonTestSupport.waitFor(() -> find(page(), "Katherine Johnson") != null));
    }

    @After
    public void tearDown() {
        // leaves the landing, so its presenter lets go of the stored event before the next test clears it
        BasePresenterImpl.getEventBusManager().post(new OpenEventsHomeInHomeActivityEvent());
        CarbonTestSupport.settle();
        server.stop();
    }

    /**
     * The root of whichever page fills the home frame, so searches from here skip dialogs and
     * other windows.
     */
    private View page() {
        return home.findViewById(R.id.frame_home_page);
    }

    /** The text view showing the text, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                TextView found = find(((ViewGroup) view).getChildAt(index), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs parents until the next parent is the RecyclerView and clicks that view, which is the
     * row's item view, because the row carries the click listener rather than the text inside it.
     * It expects the view to sit inside a RecyclerView.
     */
    private static void click(View view) {
        // the row of the list holding the view
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The action button of the row showing the name. */
    private TextView action(String name) {
        TextView row = find(page(), name);
        return row == null ? null : ((View) row.getParent().getParent()).findViewById(R.id.text_add_check);
    }

    /**
     * Only connections whose owner_user_id is 1 count, and the user id is taken from the nested
     * user object.
     */
    private boolean connectedTo(long userId) {
        for (JsonElement connection : server.state().getAsJsonArray("connections")) {
            JsonObject object = connection.getAsJsonObject();
            if (object.get("owner_user_id").getAsLong() == 1 && object.getAsJsonObject("user").get("id").getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rowsShowMyConnectionsAndTheButtonCancelsThenSendsARequest() {
        // The button is gone on one row and reads Sent or Contact on the others, depending on the
        // attendee.
        assertEquals(View.GONE, action("Grace Hopper").getVisibility());
        assertEquals("Sent", action("Alan Turing").getText().toString());
        assertEquals("Contact", action("Katherine Johnson").getText().toString());

        // A Sent row has a connection owned by user 1 on the server. The first click removes it
        // and the label becomes Add; the second click recreates it and the label is Sent again.
        action("Alan Turing").performClick();
        // action() is called again on every poll, since the row can be rebound and a view read
        // earlier could be out of date.
        assertTrue(CarbonTestSupport.waitFor(() -> action("Alan Turing") != null && "Add".contentEquals(action("Alan Turing").getText())));
        assertTrue(!connectedTo(3));

        action("Alan Turing").performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> action("Alan Turing") != null && "Sent".contentEquals(action("Alan Turing").getText())));
        assertTrue(connectedTo(3));
    }

    @Test
    public void contactSendsTheMessageAndRefusesAnEmptyOne() {
        // The first try confirms the dialog with its text left empty. After a settle, the server
        // must still hold no contact message, and both a missing array and an empty one pass.
        action("Katherine Johnson").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CarbonTestSupport.settle();
        assertTrue(!server.state().has("contact_messages") || server.state().getAsJsonArray("contact_messages").isEmpty());

        action("Katherine Johnson").performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // findEdit takes the first EditText in the dialog's view tree.
        findEdit(dialog.getWindow().getDecorView()).setText("See you at the summit");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> server.state().has("contact_messages")
                && !server.state().getAsJsonArray("contact_messages").isEmpty()));
        JsonObject message = server.state().getAsJsonArray("contact_messages").get(0).getAsJsonObject();
        assertEquals("See you at the summit", message.get("body").getAsString());
        // The stored message carries the typed body and the attendee id 5004 of the contacted row.
        assertEquals(5004, message.get("attendee_id").getAsLong());
    }

    /**
     * Same depth-first walk as find, but it has no visibility or text check: the first EditText
     * found is returned, or null.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myOwnRowOpensMeInEditMode() {
        // Clicking the row with the signed-in user's own name opens the fragment tagged
        // ProfileDialogFragment. Its Edit my profile text must then switch the home frame to
        // MeFragment.
        click(find(page(), "Ada Byron"));
        CarbonTestSupport.settle();
        TextView action = find(home.getSupportFragmentManager().findFragmentByTag("ProfileDialogFragment").getView(), "Edit my profile");
        action.performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page) instanceof MeFragment));
    }
}
