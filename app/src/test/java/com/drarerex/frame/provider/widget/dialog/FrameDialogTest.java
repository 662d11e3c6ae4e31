/*
 * Robolectric tests of the framework's dialogs. The first builds an alert with a title, a message
 * and three actions, one without a title, then expects the card to show only the titled ones and a
 * tap on one to run its listener and remove the dialog fragment. The second expects a progress
 * dialog from the app's dialog manager to show and hide. Each test gets a fresh AppCompatActivity
 * from setUp.
 */
package com.drarerex.frame.provider.widget.dialog;

import static com.drarerex.frame.view.fragment.FixtureFragment.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameDialogTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit and show dialogs.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void alertShowsEveryTitledActionAndATapRunsItAndDismisses() {
        List<String> clicked = new ArrayList<>();
        new AlertDialogFragment.Builder()
                .setTitle("Leave the event?")
                .setMessage("You can join again later.")
                .setActionTitle("Leave").setOnClickListener(v -> clicked.add("leave")).addActionItem()
                .setActionTitle("Stay").setOnClickListener(v -> clicked.add("stay")).addActionItem()
                .setOnClickListener(v -> clicked.add("untitled")).addActionItem()
                .show(activity.getSupportFragmentManager());
        // Showing goes through the fragment manager. Running the main looper lets that work finish
        // before the dialog is looked up.
        idle();

        // The lookup expects the builder to add the dialog under the tag "1".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(dialog.getDialog().isShowing());
        ViewGroup card = dialog.requireView().findViewById(R.id.pl1);
        List<String> texts = new ArrayList<>();
        List<View> actions = new ArrayList<>();
        // Every child of the card is cast to TextView, so the card is expected to hold only text
        // views: title, message, then the actions in the order they were added.
        for (int i = 0; i < card.getChildCount(); i++) {
            texts.add(((TextView) card.getChildAt(i)).getText().toString());
            if (card.getChildAt(i).getId() == R.id.tvAction) {
                actions.add(card.getChildAt(i));
            }
        }
        assertEquals(List.of("Leave the event?", "You can join again later.", "Leave", "Stay"), texts);
        assertEquals(2, actions.size());

        // Index 1 is "Stay", so the click list must end up with "stay" alone.
        actions.get(1).performClick();
        idle();

        assertEquals(List.of("stay"), clicked);
        // After dismissal getDialog() may return null, so that is checked before isShowing().
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        // The fragment must be gone from the manager, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1"));
    }

    @Test
    public void progressDialogShowsAndDismisses() {
        FrameDialog dialog = FrameApp.getFrameInstance().getDialogManager().createProgressDialog();
        // No fragment manager and no looper idle here: isShowing is expected to change as soon as
        // show and dismiss return.
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
