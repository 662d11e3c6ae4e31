package com.drarerex.frame.provider.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.List;

public final class FragmentHelper {

    private static final String TAG = "FragmentHelper";

    private FragmentHelper() {
    }

    /**
     * Offers the back press to the fragment; true when it consumed it. False for null.
     */
    public static boolean onBackPressed(Fragment fragment) {
        return fragment instanceof BaseFragment && ((BaseFragment<?, ?>) fragment).onBackPressed();
    }

    /**
     * Removes the fragment with this tag from the manager, if there is one.
     */
    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes the parent's child fragments with these tags and clears the list.
     */
    public static void removeFragments(Fragment parent, List<String> tags) {
        if (tags == null) {
            return;
        }
        try {
            for (String tag : tags) {
                removeFragment(parent.getChildFragmentManager(), tag);
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, "removeFragments: ", e);
        }
        tags.clear();
    }
}
