/*
 * Counts taps in the fragment's doubleTapCount and shows a toast with the two version strings on
 * every fifth tap.
 */
package com.zalviren.carbon.view.home.pages.me.settings

import androidx.compose.ui.geometry.Offset
import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.ResourceHelper

/**
 * Double tap listener class for settings fragment.
 */
internal class SettingsDoubleTapListener(private val fragment: SettingsFragment) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        fragment.doubleTapCount++

        if (fragment.doubleTapCount >= 5) {
            // Resetting the count before the toast starts a new cycle, so taps 5, 10 and 15 each
            // show the toast.
            fragment.doubleTapCount = 0
            fragment.showToast(
                "Carbon Version:" + ResourceHelper.getString(R.string.carbon_aar_version) +
                        "\nFramework Version:" + ResourceHelper.getString(R.string.framework_aar_version)
            )
        }
    }
}
