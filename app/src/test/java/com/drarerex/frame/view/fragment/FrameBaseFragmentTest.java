/*
 * Robolectric tests of BaseFragment. A fragment made by the Builder must come back after
 * recreation as a new object that keeps its builder value and insider flag. Back presses must drop
 * nested child fragments deepest first, and must stop at each fragment's back-stack limit,
 * returning false once nothing is dropped.
 */
package com.drarerex.frame.view.fragment;

import static com.drarerex.frame.view.fragment.FixtureFragment.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drarerex.frame.provider.helper.FragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameBaseFragmentTest {

    @Test
    public void builderValuesSurviveRecreation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FixtureFragment built = FixtureFragment.show(controller.get(),
                new FixtureFragment.Builder().value("Keynote").isInsider(true).build());

        // Recreating destroys the activity and builds a new one from saved state, so the fragment
        // manager restores a new fragment instance.
        controller.recreate();

        FixtureFragment restored = (FixtureFragment) controller.get().getSupportFragmentManager().findFragmentByTag("shown");
        // Checking that the object differs proves the values came through saved state, not through
        // the same object.
        assertNotSame(built, restored);
        assertEquals("Keynote", restored.value);
        assertTrue(restored.isInsider());
    }

    @Test
    public void backPressTakesChildrenAboveTheLimitOnly() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FixtureFragment parent = FixtureFragment.show(activity, new FixtureFragment());
        // The parent keeps one child. The children keep the default limit of 0.
        parent.limit = 1;
        FixtureFragment first = new FixtureFragment();
        FixtureFragment second = new FixtureFragment();
        FixtureFragment nested = new FixtureFragment();
        // Both children go into the parent's container in turn, so second ends up on top.
        parent.addFragment(FixtureFragment.CONTAINER, first);
        parent.addFragment(FixtureFragment.CONTAINER, second);
        // Runs the adds, so second's view exists before it hosts nested.
        idle();
        second.addFragment(FixtureFragment.CONTAINER, nested);
        idle();

        // The top child takes the press first: it drops its own child (its limit is 0).
        assertTrue(FragmentHelper.onBackPressed(parent));
        idle();
        // getFragments is expected in the order of adding.
        assertEquals(List.of(first, second), parent.getChildFragmentManager().getFragments());
        assertTrue(second.getChildFragmentManager().getFragments().isEmpty());

        // Then the parent drops its top child, down to its limit of one.
        assertTrue(FragmentHelper.onBackPressed(parent));
        idle();
        assertEquals(List.<Fragment>of(first), parent.getChildFragmentManager().getFragments());

        // One child is left and the limit is 1, so nothing is dropped. false means the press is
        // not handled here.
        assertFalse(FragmentHelper.onBackPressed(parent));
        idle();
        assertEquals(List.<Fragment>of(first), parent.getChildFragmentManager().getFragments());
    }
}
