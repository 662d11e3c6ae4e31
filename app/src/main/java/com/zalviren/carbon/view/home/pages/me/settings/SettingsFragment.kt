/*
 * Settings screen with log-out, delete-account and rate-app entries and a version line, drawn in
 * Compose inside a fragment layout. Each entry calls the SettingsPresenter, which answers through
 * the view methods here: they start Google sign-in, ask for the password and move to the splash
 * screen. Results from the sign-in screen come back through onActivityResult and are passed to the
 * presenter. The sign-in request is also handed to signInGoogleWithData. The MeSubComponent comes
 * from the Builder or is created in initDagger. Double taps on the version line are counted in
 * doubleTapCount.
 */
package com.zalviren.carbon.view.home.pages.me.settings

import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.me.MeModule
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent
import com.zalviren.carbon.view.splash.SplashActivity
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * The settings page over the Me page: log out, delete the account, rate the app, and the version, whose fifth double
 * tap shows the versions.
 */
class SettingsFragment : BaseToolbarFragment<SettingsView, SettingsPresenter>(), SettingsView {

    @Inject
    lateinit var settingsPresenter: SettingsPresenter

    /**
     * Double taps on the version so far; SettingsDoubleTapListener counts them.
     */
    var doubleTapCount: Int = 0

    private var meSubComponent: MeSubComponent? = null
    /**
     * Looked up in onBindView, so initMultiStateLayout returns null until the view has been bound.
     */
    private var multiStateSettings: MultiStateFrameLayout? = null

    override fun initDagger() {
        super.initDagger()
        // rebuilt by the system, without its Builder: a new subcomponent
        (meSubComponent ?: HomeActivity.getHomeControllerComponent().createMeSubComponent(MeModule())
            .also { meSubComponent = it }).inject(this)
    }

    /**
     * Returns the injected lateinit field, so it must not be called before initDagger; reading it
     * earlier throws.
     */
    override fun initPresenter(): SettingsPresenter = settingsPresenter

    override fun initBaseView(): SettingsView = this

    override fun initLayoutId(): Int = R.layout.fragment_settings

    override fun initToolbarTitle(): String = getString(R.string.settings_title)

    override fun initMultiStateLayout(): MultiStateFrameLayout? = multiStateSettings

    override fun onBindView(rootView: View): View {
        // Found before super.onBindView runs, so the base binding can already get it from
        // initMultiStateLayout.
        multiStateSettings = rootView.findViewById(R.id.multi_state_settings)
        // Called as a member: handed to setContent as a function, the object lacks the composable function's bridge.
        val content = SettingsComposeContent(this)
        rootView.findViewById<ComposeView>(R.id.compose_settings).setContent { content.invoke() }
        return super.onBindView(rootView)
    }

    @Composable
    fun SettingsContent() {
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            // Each entry only hands the click to the presenter; what happens next is decided
            // there.
            SettingsEntry(R.string.settings_logout) { presenter.logout() }
            SettingsEntry(R.string.settings_delete_account) { presenter.checkDelete() }
            // Rating from settings is sent as a positive response with an empty review.
            SettingsEntry(R.string.settings_rate_app) { presenter.sendAppReview(true, "") }
            // pointerInput is keyed on Unit, so the double-tap detector is set up once and not
            // restarted each time the text recomposes.
            BasicText(
                text = stringResource(R.string.settings_version, stringResource(R.string.carbon_aar_version)),
                modifier = Modifier
                    .padding(16.dp)
                    .pointerInput(Unit) { detectTapGestures(onDoubleTap = SettingsDoubleTapListener(this@SettingsFragment)) }
            )
        }
    }

    @Composable
    private fun SettingsEntry(@StringRes title: Int, onClick: () -> Unit) {
        BasicText(
            text = stringResource(title),
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)
        )
    }

    override fun signInGooglePlus(signInIntent: Intent) {
        @Suppress("DEPRECATION")
        startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the presenter first, so the sign-in result reaches it twice: here
        // and again as sign-in data.
        presenter.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            presenter.signInGoogleWithData(data)
        }
    }

    /**
     * Asks the password in a dialog; cancelling it ends the deletion.
     */
    override fun getPasswordFromUser(): Single<String> = Single.create { emitter ->
        val dialog = AlertDialogBuilder()
            .setTitle(getString(R.string.settings_password_title))
            .setMessage(getString(R.string.settings_password_message))
            .setInputEnabled(true)
            .setSingleLine(true)
            .setHint(getString(R.string.settings_password_hint))
            .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            .setOnInputPostListener { password -> emitter.onSuccess(password) }
            .create(requireActivity())
        // Cancelling fails the Single with an OnPurposeException that carries a readable message,
        // so the subscriber gets an error instead of a password.
        dialog.setOnCancelListener {
            emitter.onError(OnPurposeException("cancelled", null, getString(R.string.settings_delete_account_cancelled)))
        }
        // Disposing the subscription dismisses the dialog, so the dialog does not outlive the
        // request.
        emitter.setCancellable { dialog.dismiss() }
        // Single.create runs this block once for each subscriber, so each subscription builds and
        // shows its own dialog.
        dialog.show()
    }

    override fun goToSplash() {
        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back cannot return to
        // these screens.
        startActivity(
            Intent(requireContext(), SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    class Builder : BaseFragment.CoreBuilder<Builder, SettingsFragment>() {

        private var meSubComponent: MeSubComponent? = null

        fun meSubComponent(meSubComponent: MeSubComponent?): Builder {
            this.meSubComponent = meSubComponent
            return this
        }

        override fun initClass(): Class<SettingsFragment> = SettingsFragment::class.java

        override fun build(): SettingsFragment = super.build().also { it.meSubComponent = meSubComponent }
    }

    private companion object {
        /**
         * Request code that onActivityResult matches to pick out the Google sign-in result.
         */
        const val REQUEST_GOOGLE_SIGN_IN = 9001
    }
}
