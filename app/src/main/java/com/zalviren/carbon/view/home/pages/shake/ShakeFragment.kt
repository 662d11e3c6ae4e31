/*
 * Shake screen that listens to the accelerometer through ShakeDetector and, when the device is
 * shaken or the shake image is tapped, refreshes an open location screen or starts a new one. Its
 * toolbar menu can also share the current profile's accounts as text. Dagger injection through a
 * cached subcomponent supplies the presenter and the activity manager. Listening starts in
 * onCreate, stops in onDestroyView and on every handled shake, and can be switched through
 * updateShakeHandling, which ShakePresenterImpl calls when it receives an UpdateShakeStatusEvent.
 */
package com.zalviren.carbon.view.home.pages.shake

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.MenuItem
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.widget.ShakeDetector
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.shake.location.LocationActivity
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.manager.FrameActivityManager
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import javax.inject.Inject

class ShakeFragment : BaseToolbarFragment<ShakeView, ShakePresenter>(), ShakeView {

    @Inject
    internal lateinit var frameActivityManager: FrameActivityManager

    @Inject
    internal lateinit var presenterShake: ShakePresenter

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var shakeDetector: ShakeDetector? = null
    private var shakeSubComponent: ShakeSubComponent? = null

    override fun initBaseView(): ShakeView {
        return this
    }

    /**
     * Returns the injected field, so initDagger must run before this, or the lateinit
     * presenterShake throws.
     */
    override fun initPresenter(): ShakePresenter {
        return presenterShake
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_shake
    }

    override fun initToolbarTitle(): String {
        return ResourceHelper.getString(R.string.shake_title)
    }

    override fun initToolbarMenuResId(): Int {
        return R.menu.menu_shake
    }

    /**
     * A null session profile makes profile!! throw, and that error is caught below like a failed
     * share, so the user sees the retry dialog instead of a crash.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            Logger.log(TAG, "onMenuItemClick: action_share has been clicked")
            val profile = SessionManager.getCurrentProfile()
            try {
                ShareHelper.shareText(
                    baseActivity,
                    ResourceHelper.getString(
                        R.string.shake_share, profile!!.fullName,
                        ResourceHelper.getString(R.string.app_name),
                        getAccountShareText(profile)
                    )
                )
            } catch (e: Exception) {
                Logger.e(TAG, "onMenuItemClick: ", e)
                showErrorDialog(R.string.please_try_again)
            }
        }
        // Every item, share included, still goes to the super implementation, whose result decides
        // whether the click counts as handled.
        return super.onMenuItemClick(item)
    }

    override fun initDagger() {
        super.initDagger()
        // Injects frameActivityManager and presenterShake, which later calls need.
        getShakeSubComponent().inject(this)
    }

    private val homeControllerComponent: HomeControllerComponent
        /**
         * Read on each access, so it uses whatever component HomeActivity holds at that moment.
         */
        private get() = HomeActivity.getHomeControllerComponent()

    /**
     * Builds the subcomponent once per fragment instance and reuses it on later calls.
     */
    private fun getShakeSubComponent(): ShakeSubComponent {
        var subComponent = shakeSubComponent
        if (subComponent == null) {
            subComponent = homeControllerComponent.createShakeSubComponent(ShakeModule())
            shakeSubComponent = subComponent
        }
        return subComponent
    }

    /**
     * Listening is set up when the fragment is created and is only turned off again when its view
     * is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupShake()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        updateShakeHandling(false)
    }

    private fun setupShake() {
        Logger.log(TAG, "setupShake() called")
        sensorManager = baseActivity.getSystemService(Activity.SENSOR_SERVICE) as SensorManager
        if (sensorManager != null) {
            accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // A new detector is created for each setupShake call and is the listener that is
            // registered and unregistered.
            shakeDetector = ShakeDetector()
            // Shakes are acted on only while the activity from frameActivityManager.getCurrentActivity() is a
            // BaseActivity that is active and not finishing.
            shakeDetector!!.setOnShakeListener(ShakeDetector.OnShakeListener { count: Int ->
                val activity = frameActivityManager.getCurrentActivity()
                if (activity != null && !activity.isFinishing && activity is BaseActivity && activity.isActive) {
                    handleShakeEvent(count)
                }
            })
            // Registers right away, so shakes are detected as soon as the fragment is created.
            updateShakeHandling(true)
        }
    }

    /**
     * Does nothing when setupShake found no SensorManager. Enabling registers shakeDetector for
     * the accelerometer at the UI rate, and disabling removes it from every sensor it was
     * registered for.
     */
    override fun updateShakeHandling(enabled: Boolean) {
        Logger.log(TAG, "updateShakeHandling() called with: enabled = [" + enabled + "]")
        if (sensorManager != null) {
            if (enabled) {
                sensorManager!!.registerListener(
                    shakeDetector, accelerometer,
                    SensorManager.SENSOR_DELAY_UI
                )
            } else {
                sensorManager!!.unregisterListener(shakeDetector)
            }
        }
    }

    @OnClick(R2.id.image_shake)
    fun onImageShakeClick() {
        Logger.log(TAG, "onImageShakeClick() called")
        // A tap is handled exactly like a single shake.
        handleShakeEvent(1)
    }

    /**
     * Synchronized so the sensor callback and the click handler handle shakes one at a time on
     * this fragment. Listening is turned off first so that a single shake opens the location
     * screen only once. It stays off until updateShakeHandling(true) is called again, for example
     * through ShakePresenterImpl. The count argument is only logged.
     */
    @Synchronized
    private fun handleShakeEvent(count: Int) {
        Logger.log(TAG, "handleShakeEvent() called with: count = [$count]")
        updateShakeHandling(false)
        val locationActivity = LocationActivity.instance
        // An existing location screen is reused only if it is not finishing and its fragment is
        // added. In every other case a new LocationActivity is started below.
        if (locationActivity != null && !locationActivity.isFinishing) {
            val locationFragment = locationActivity.locationFragment
            if (locationFragment != null && locationFragment.isAdded) {
                locationFragment.onLoadMoreState()
                locationFragment.updateLocationRequest(true)
                // Returning here skips starting a second LocationActivity.
                return
            }
        }
        LocationActivity.Builder().start(baseActivity)
    }

    /**
     * Builds one "Type: detail" line per account, joined by newlines with none after the last. Two
     * accounts give "A: x\nB: y". Returns an empty string when ListUtils.isNotEmpty rejects the list.
     */
    private fun getAccountShareText(profile: Profile): String {
        var sharedText: String = ""
        val accounts = profile.accounts
        if (ListUtils.isNotEmpty(accounts)) {
            val count = accounts.size
            val builder = StringBuilder(sharedText)
            for (i in 0 until count) {
                val account = accounts[i]
                val accountTypeText = AccountHelper.getVisibleName(account.typeId)
                val accountValue =
                    AccountHelper.getFullDetail(account.typeId, account.detail)
                builder.append(accountTypeText).append(": ").append(accountValue)
                if (i != count - 1) {
                    builder.append("\n")
                }
            }
            sharedText = builder.toString()
        }
        return sharedText
    }

    /**
     * Gives CoreBuilder the fragment class it needs to create ShakeFragment instances.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ShakeFragment>() {
        override fun initClass(): Class<ShakeFragment> {
            return ShakeFragment::class.java
        }
    }
}
