/*
 * Checks which children a MultiStateFrameLayout shows in each state, through FixtureFragment's
 * state calls, and that the error state's retry button reaches the fragment's onRetry. shown()
 * turns each visible child into a label: a centred or bottom progress bar, the no-data text with
 * or without an icon, the error text, or the content text.
 */
package com.drarerex.frame.view.helper;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.frame.R;
import com.drarerex.frame.view.fragment.FixtureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameMultiStateFrameLayoutTest {

    private FixtureFragment fragment;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The add is committed at once, so fragment.states is set before each test.
        fragment = FixtureFragment.show(activity, new FixtureFragment());
    }

    @Test
    public void eachStateShowsItsOwnChild() {
        assertEquals(List.of("content"), shown());
        fragment.onLoadState();
        assertEquals(List.of("progress center"), shown());
        fragment.onLoadMoreState();
        // Load-more keeps the content visible and adds a progress bar at the bottom.
        assertEquals(List.of("content", "progress bottom"), shown());

        fragment.onNoDataState("Nothing yet");
        assertEquals(List.of("no data: Nothing yet"), shown());
        // Setting the icon while the no-data state shows must update it at once.
        fragment.states.setNoDataIcon(R.drawable.ic_notification);
        assertEquals(List.of("no data: Nothing yet + icon"), shown());
        // -1 clears the icon. After a visit to content, onNoDataState with no message is expected
        // to keep "Nothing yet".
        fragment.states.setNoDataIcon(-1);
        fragment.onContentState();
        fragment.onNoDataState();
        assertEquals(List.of("no data: Nothing yet"), shown());

        fragment.onErrorState();
        // With no message, the error state shows the please_try_again string.
        assertEquals(List.of("error: " + fragment.getString(R.string.please_try_again)), shown());
        fragment.onContentState();
        assertEquals(List.of("content"), shown());
    }

    @Test
    public void retryButtonCallsTheFragmentsOnRetry() {
        fragment.onErrorState("Offline");
        assertEquals(List.of("error: Offline"), shown());

        // The click is handled at once, so no looper idle is needed before the checks.
        fragment.states.findViewById(R.id.btn_msfl_retry).performClick();

        assertEquals(1, fragment.retries);
        // Retrying counts once and moves the layout to the centred progress bar.
        assertEquals(List.of("progress center"), shown());
    }

    /** The visible children of the layout, each as the state it shows. */
    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < fragment.states.getChildCount(); i++) {
            View child = fragment.states.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Each lookup returns null unless the child is, or holds, a view with that id, so a
            // plain text child matches none of them.
            TextView noData = child.findViewById(R.id.txt_msfl_no_data_message);
            TextView error = child.findViewById(R.id.txt_msfl_error_message);
            ImageView icon = child.findViewById(R.id.img_msfl_no_data_icon);
            if (child instanceof ProgressBar) {
                // The two progress bars differ only in gravity: CENTER is "center", anything else
                // is "bottom".
                int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
                shown.add(gravity == Gravity.CENTER ? "progress center" : "progress bottom");
            } else if (noData != null) {
                // The icon counts only when it is both visible and has a drawable.
                boolean hasIcon = icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null;
                shown.add("no data: " + noData.getText() + (hasIcon ? " + icon" : ""));
            } else if (error != null) {
                shown.add("error: " + error.getText());
            } else {
                // Anything left must be the content text view.
                shown.add(((TextView) child).getText().toString());
            }
        }
        return shown;
    }
}
