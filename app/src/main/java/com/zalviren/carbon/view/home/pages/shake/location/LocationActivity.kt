/*
 * Hosts a single LocationFragment in R.id.frame_location. It passes the fragment a shake
 * sub-component built from HomeActivity's controller component, plus a callback that turns each
 * boolean result into an UpdateShakeStatusEvent on the shared event bus. The live activity is kept
 * in the companion instance, which is set on create and resume and cleared on destroy. Back
 * presses go to the fragment first.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.event.UpdateShakeStatusEvent
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity
import com.drarerex.frame.view.base.BasePresenterImpl

class LocationActivity : SimpleActivity() {
    // region Widget Variable
    var locationFragment: LocationFragment? = null
        private set
    // endregion

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        instance = this

        // Add location fragment.
        locationFragment = LocationFragment.Builder()
                .shakeSubComponent(createShakeSubComponent())
                .onAsyncSetter(object : OnAsyncSetter<Void>() {
                    // Called through the fragment's updateShakeStatus; for example, its
                    // onDestroyView passes true, so the bus receives UpdateShakeStatusEvent(true)
                    // whenever the fragment's view goes away.
                    override fun onBooleanResult(enable: Boolean) {
                        BasePresenterImpl.getEventBusManager().post(UpdateShakeStatusEvent(enable))
                    }
                })
                .build()
        replaceFragment(R.id.frame_location, locationFragment)
    }

    override fun onBackPress() {
        if (FragmentHelper.onBackPressed(locationFragment)) {
            // The fragment handled the back press.
            return
        }

        // Reached only when FragmentHelper.onBackPressed returns false, so the default back handling runs.
        super.onBackPress()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared so the companion never keeps pointing at a destroyed activity.
        instance = null
    }

    override fun onResume() {
        super.onResume()

        instance = this
    }

    // region Private Method
    private fun createShakeSubComponent(): ShakeSubComponent {
        // Each call builds a new sub-component with a fresh ShakeModule; this one reaches the
        // fragment through its Builder.
        return HomeActivity.getHomeControllerComponent()
                .createShakeSubComponent(ShakeModule())
    }

    // endregion

    // region Public Accessory
    override fun initLayoutId(): Int {
        return R.layout.activity_location
    }
    // endregion

    class Builder : BaseActivity.CoreBuilder<Builder, LocationActivity>() {
        override fun initClass(): Class<LocationActivity> {
            return LocationActivity::class.java
        }
    }

    companion object {
        var instance: LocationActivity? = null
            private set
    }

}
