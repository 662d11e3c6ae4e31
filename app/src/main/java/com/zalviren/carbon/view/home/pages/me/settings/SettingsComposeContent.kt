/*
 * Wraps the fragment's SettingsContent composable as a function object that can be passed anywhere
 * composable content is expected.
 */
package com.zalviren.carbon.view.home.pages.me.settings

import androidx.compose.runtime.Composable

/**
 * ComposeContent class for settings fragment.
 */
internal class SettingsComposeContent(private val fragment: SettingsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        fragment.SettingsContent()
    }
}
