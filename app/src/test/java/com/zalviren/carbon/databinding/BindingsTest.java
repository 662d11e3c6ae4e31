/*
 * Checks that each listed view binding inflates its layout and finds every view it exposes. One
 * activity built with the app theme supplies the inflater. Each binding's static inflate method is
 * called by reflection into a fresh parent, and then every public instance field is checked for
 * null.
 */
package com.zalviren.carbon.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.zalviren.carbon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * A binding added here is picked up by the loop with no other change, provided it has the
     * static inflate(LayoutInflater, ViewGroup, boolean) method the loop looks up.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityRatingDetailBinding.class, ActivitySelectParticipantsBinding.class,
            FragmentAccountListUserBinding.class, FragmentAgendaYearBinding.class, FragmentCustomDetailBinding.class,
            FragmentEventListTogetherBinding.class, FragmentLiveStreamDetailBinding.class,
            FragmentMeetingListBinding.class, FragmentPlayerLanguageListBinding.class,
            FragmentPostCreateBinding.class, FragmentRatingDetailBinding.class,
            FragmentSessionParticipantListBinding.class, FragmentShakeBinding.class,
            FragmentUserInfoBinding.class, LayoutToolbarBinding.class};

    @Test
    public void everyLayoutHasTheViewsItsBindingLooksUp() throws Exception {
        ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // The theme is set before create so that themed attributes in the layouts resolve during
        // inflation.
        activity.setTheme(R.style.AppTheme);
        controller.create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Class<?> type : BINDINGS) {
            FrameLayout parent = new FrameLayout(activity);
            // Passing true attaches the inflated root to the parent, which the next assertion
            // relies on: the parent's first child must be the binding's root.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class,
                    ViewGroup.class, boolean.class).invoke(null, inflater, parent, true);
            assertSame(type.getSimpleName(), parent.getChildAt(0), binding.getRoot());
            for (Field field : type.getFields()) {
                // Static fields are skipped; the instance fields hold the looked-up views, and a
                // null one names the binding and field in the failure message.
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
