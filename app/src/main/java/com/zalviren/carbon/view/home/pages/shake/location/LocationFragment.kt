/*
 * Waits for the fine-location permission, gets one accurate device location and hands it to the
 * presenter, then shows the streamed results in a nested ShakerResultFragment. Control runs from
 * onCreate, which sets up the request and client, to onViewCreated, which asks for permission. It
 * then passes through updateLocationRequest, the location callback and executeLocation, which
 * stops updates after the first accepted fix. isLocationCheckEnabled is shared state:
 * updateLocationRequest writes it, and executeLocation ignores every fix while it is false. Retry
 * and refresh clear the presenter's task and turn updates on again, while destroying the view
 * stops updates and reports true through onAsyncSetter.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.provider.helper.ShakerHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.drarerex.frame.provider.helper.AccessibilityHelper
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

@Suppress("DEPRECATION")
class LocationFragment : BaseToolbarFragment<LocationView, LocationPresenter>(), LocationView {
    @BindView(R.id.swiperefresh_location)
    internal lateinit var swipeRefreshLayoutLocation: SwipeRefreshLayout

    @BindView(R.id.multi_state_location)
    internal lateinit var multiStateFrameLayoutLocation: MultiStateFrameLayout

    /**
     * Set only by Builder.build and may stay null, in which case updateShakeStatus does nothing.
     */
    private var onAsyncSetter: OnAsyncSetter<*>? = null

    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var userLastLocation: Location? = null
    /**
     * Gate for executeLocation, so a fix that arrives after updates were switched off is dropped.
     */
    private var isLocationCheckEnabled: Boolean = false

    // region Inject Presenter
    @Inject
    internal lateinit var presenterLocation: LocationPresenter
    // endregion

    @Synchronized
    private fun executeLocation(location: Location?) {
        if (location != null && isLocationCheckEnabled) {
            Logger.log(TAG, "onLocationResult: location: $location")
            Logger.log(TAG, "onLocationResult: hasAccuracy: " + location.hasAccuracy())
            Logger.log(TAG, "onLocationResult: getAccuracy: " + location.accuracy)
            // Accepts only a fix that reports an accuracy under 1000 metres; for example, a fix
            // with accuracy 1500, or one without accuracy, is ignored and updates keep running.
            if (location.hasAccuracy() && location.accuracy < 1000f) {
                userLastLocation = location
                Logger.log(TAG, "onLocationResult: sending location: $userLastLocation")
                // Turns updates and the gate off before starting, so later fixes cannot start the
                // presenter a second time.
                updateLocationRequest(false)
                // Passes a copy, so the presenter never shares the object held in
                // userLastLocation.
                presenterLocation.start(Location(location))
            }
        }
    }

    /**
     * The activity is finished even when showing the toast throws; that exception is only logged.
     */
    private fun finishForReason(@StringRes resId: Int) {
        try {
            showToast(resId)
        } catch (e: Exception) {
            Logger.e(TAG, "finishForReason: ", e)
        }
        finishActivity()
    }

    // region ShakeSubComponent Creation
    private var shakeSubComponent: ShakeSubComponent? = null
        get() {
            // Uses the component given through the Builder; when that was null, it builds one from
            // HomeActivity's controller component and caches it for later reads such as initDagger
            // and updateStream.
            var shakeSubComponent = field
            if (shakeSubComponent == null) {
                shakeSubComponent = HomeActivity.getHomeControllerComponent()
                        .createShakeSubComponent(ShakeModule())
                field = shakeSubComponent
            }
            return shakeSubComponent
        }

    private var shakerResultFragment: ShakerResultFragment? = null

    private fun requestFineLocation() {
        Dexter.withContext(baseActivity)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // A permanent denial goes to PermissionHelper.showSettingsDialog and a full grant starts
                        // updates; a plain denial leaves updates off until onRetry, whose
                        // updateLocationRequest(true) asks again.
                        if (report.isAnyPermissionPermanentlyDenied) {
                            PermissionHelper.showSettingsDialog(baseActivity)
                        } else if (report.areAllPermissionsGranted()) {
                            Logger.log(TAG, "onPermissionsChecked: All permissions are granted!")
                            updateLocationRequest(true)
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>,
                                                                    token: PermissionToken) {
                        // Goes straight on to the system prompt without showing any rationale.
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener { showSnackbarError(R.string.please_try_again) }
                .onSameThread()
                .check()
    }

    /**
     * Builds a high-accuracy request with a 500 ms interval, and the client, in onCreate, so both
     * exist before the permission flow can call updateLocationRequest(true).
     */
    private fun setupLocation() {
        // Initialize Location Request.
        locationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 500)
                .setMinUpdateIntervalMillis(500)
                .setMaxUpdateDelayMillis(2000)
                .build()

        // Initialize Location Provider Client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(baseActivity)
    }

    /**
     * Receives fixes only while updates are on and passes the last location to executeLocation,
     * which also tolerates null.
     */
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            Logger.log(TAG, "onLocationResult() called with: locationResult = [$locationResult]")
            val location = locationResult.lastLocation
            executeLocation(location)
        }
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onViewCreated; otherwise the null-safe client calls in
        // updateLocationRequest would start nothing.
        setupLocation()
    }

    override fun initBaseView(): LocationView {
        return this
    }

    /**
     * Injects through the lazy getter, which falls back to HomeActivity's controller component
     * when the Builder supplied none.
     */
    override fun initDagger() {
        super.initDagger()

        // Inject dagger dependency
        shakeSubComponent!!.inject(this)
    }

    override fun initPresenter(): LocationPresenter {
        return presenterLocation
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_location
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Request fine location.
        requestFineLocation()
    }

    override fun initNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    override fun initBackStackCountLimitOnBackPress(): Int {
        return 1
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutLocation.setNoDataText(R.string.shook_no_data_text)
        multiStateFrameLayoutLocation.setNoDataIcon(R.drawable.ic_no_shaker)
        multiStateFrameLayoutLocation.setErrorText(R.string.please_try_again)
        return multiStateFrameLayoutLocation
    }

    override fun initSwipeRefreshLayout(): SwipeRefreshLayout {
        return swipeRefreshLayoutLocation
    }

    /**
     * Shows the loading state, cancels the presenter's running task and turns updates on again;
     * since an accepted fix switches updates off, this is how a new location is obtained.
     */
    override fun onRetry() {
        super.onRetry()

        onLoadMoreState()

        // Clear previous shaker task if exists.
        // Start new task again.
        presenterLocation.clearTask()
        updateLocationRequest(true)
    }

    override fun onRefresh() {
        super.onRefresh()

        // After the base refresh runs, a refresh behaves exactly like a retry.
        onRetry()
    }

    override fun onNoDataState(message: String) {
        super.onNoDataState(message)

        // The no-data text is also shown as a snackbar only when AccessibilityHelper.isScreenReaderOn() returns
        // true, and then only if TextUtilsFrame.isNotEmpty passes for that text.
        if (AccessibilityHelper.isScreenReaderOn()) {
            val text = multiStateFrameLayout.getNoDataText()
            if (TextUtilsFrame.isNotEmpty(text)) {
                showSnackbar(text)
            }
        }
    }

    override fun onErrorState(errorText: String) {
        super.onErrorState(errorText)

        // Uses the same accessibility condition as onNoDataState, here showing the error text as
        // an error snackbar.
        if (AccessibilityHelper.isScreenReaderOn()) {
            showSnackbarError(errorText)
        }
    }

    override fun initToolbarTitle(): String {
        return ResourceHelper.getString(R.string.shaking)
    }

    override fun onNavigationClick() {
        super.onNavigationClick()

        activityBackPress()
    }

    override fun onDestroyView() {
        // Stops updates before the view is torn down, then reports true through onAsyncSetter,
        // which in LocationActivity posts UpdateShakeStatusEvent(true).
        updateLocationRequest(false)
        updateShakeStatus(true)
        super.onDestroyView()
    }

    class Builder : BaseFragment.CoreBuilder<Builder, LocationFragment>() {
        private var shakeSubComponent: ShakeSubComponent? = null
        private var onAsyncSetter: OnAsyncSetter<*>? = null

        fun shakeSubComponent(shakeSubComponent: ShakeSubComponent?): Builder {
            this.shakeSubComponent = shakeSubComponent
            return this
        }

        fun onAsyncSetter(onAsyncSetter: OnAsyncSetter<*>?): Builder {
            this.onAsyncSetter = onAsyncSetter
            return this
        }

        override fun build(): LocationFragment {
            val locationFragment = super.build()
            // Copied after super.build() creates the instance; a null value here makes the
            // fragment's lazy getter build its own component.
            locationFragment.shakeSubComponent = shakeSubComponent
            locationFragment.onAsyncSetter = onAsyncSetter
            return locationFragment
        }

        override fun initClass(): Class<LocationFragment> {
            return LocationFragment::class.java
        }
    }

    @Synchronized
    override fun updateStream(shakerSocketList: ArrayList<ShakerResultItem>, isLast: Boolean) {
        Logger.log(TAG, "updateStream() called with: shakerSocketList = [$shakerSocketList], isLast = [$isLast]")

        try {
            // When ListUtils.isNotEmpty passes for the list, it is copied and either shown in a new child
            // fragment or pushed into the existing one. Otherwise, no-data is shown only when
            // isLast is true, so an empty non-final batch changes nothing on screen.
            if (ListUtils.isNotEmpty(shakerSocketList)) {
                val shakerList = ArrayList(shakerSocketList)

                // A new child is built when none exists or the earlier one is no longer added; it
                // receives this fragment's shake sub-component and the copied list.
                if (shakerResultFragment == null || !shakerResultFragment!!.isAdded) {
                    shakerResultFragment = ShakerResultFragment.Builder()
                            .parentBaseContainerId(R.id.frame_location_outer)
                            .isInsider(true)
                            .shakeSubComponent(shakeSubComponent!!)
                            .shakerList(shakerList)
                            .build()
                    replaceFragment(R.id.frame_location_inner, shakerResultFragment)
                } else {
                    shakerResultFragment?.fillItemList(shakerList)
                }
                onContentState()

            } else if (isLast) {
                onNoDataState()
            }
        } catch (e: Exception) {
            // Any exception while building or filling the list is recorded, and the content state
            // is shown anyway.
            BreadcrumbHelper.logException(TAG, "updateStream: ", e)
            onContentState()
        }

    }

    @Synchronized
    fun updateLocationRequest(enabled: Boolean) {
        Logger.log(TAG, "updateLocationRequest() called with: enabled = [$enabled]")
        // Written first, so executeLocation sees the new value even if the permission check fails
        // or the calls below throw.
        isLocationCheckEnabled = enabled

        try {
            // Start location updates.
            if (enabled) {
                val permissionLocation = ContextCompat.checkSelfPermission(baseActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    // With location turned on, updates arrive through locationCallback on the
                    // calling thread's looper; with it off, only the last known location is tried,
                    // once.
                    if (ShakerHelper.isLocationEnabled()) {
                        locationRequest?.let {
                            fusedLocationProviderClient?.requestLocationUpdates(it, locationCallback, Looper.myLooper())
                        }
                    } else {
                        fusedLocationProviderClient?.lastLocation
                                ?.addOnSuccessListener(OnSuccessListener { location ->
                                    Logger.log(TAG, "onSuccess() called with: location = [$location]")
                                    // A missing cached location, or a failed lookup, ends the
                                    // screen with the GPS error toast; a cached location still has
                                    // to pass executeLocation's gate and accuracy check.
                                    if (location == null) {
                                        finishForReason(R.string.shake_gps_error)
                                    } else {
                                        executeLocation(location)
                                    }
                                })
                                ?.addOnFailureListener { e ->
                                    Logger.e(TAG, "onFailure: ", e)
                                    finishForReason(R.string.shake_gps_error)
                                }
                    }
                } else {
                    Logger.i(TAG, "updateLocationRequest: permission is not granted")
                    // Asks again; a grant there calls back into updateLocationRequest(true).
                    requestFineLocation()
                }
            } else {
                // Stop location updates.
                fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
            }
        } catch (e: Exception) {
            // Failures are only logged, and the flag set above keeps its new value.
            Logger.e(TAG, "updateLocationRequest: ", e)
        }
    }

    override fun updateShakeStatus(enable: Boolean) {
        onAsyncSetter?.onBooleanResult(enable)
    }

    override fun updateTitle(title: String) {
        setToolbarTitle(title)
    }
}
