/*
 * Shows the signed-in profile's avatar, name, title and company next to a QR image for one event
 * component, and lets the user share that QR as an image. The Builder sets eventId and componentId
 * on the new fragment. onViewCreated hands both ids to the presenter's executeQr and binds the
 * profile views. fillQr is the QrView callback that places the QR drawable. The export menu item
 * asks for storage permissions through Dexter, then records telemetry and shares a bitmap taken
 * from the QR view.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class QrToolbarFragment : BaseToolbarFragment<QrView, QrPresenter>(), QrView {

    /**
     * Null until Builder.build sets it or state restoration restores it; onViewCreated treats a
     * null here as a reason to leave the screen.
     */
    private var eventId: Long? = null

    private var componentId: Long? = null

    /**
     * Filled in initDagger from the event landing subcomponent and read only when a share goes
     * ahead.
     */
    @Inject
    internal lateinit var telemetry: CarbonTelemetryListener

    @BindView(R.id.ms_fl_qr)
    protected lateinit var msflQr: MultiStateFrameLayout

    @BindView(R.id.image_avatar)
    protected lateinit var imageAvatar: ImageView

    @BindView(R.id.text_full_name)
    protected lateinit var textFullName: TextView

    @BindView(R.id.text_title)
    protected lateinit var textTitle: TextView

    @BindView(R.id.text_company)
    protected lateinit var textCompany: TextView

    @BindView(R.id.image_qr)
    protected lateinit var imageQr: ImageView

    override fun initLayoutId(): Int {
        return R.layout.fragment_qr_toolbar
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        return msflQr
    }

    override fun initToolbarMenuResId(): Int {
        return R.menu.menu_qr
    }

    /**
     * Sets the back button's accessibility description as a side effect before returning the icon,
     * so the toolbar must already exist when the base class calls this.
     */
    override fun initNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    override fun initToolbarTitle(): String {
        return ResourceHelper.getString(R.string.my_qr_title)
    }

    /**
     * Only action_export is handled here, and the click is consumed by returning true; every other
     * item goes to the base class.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.action_export -> {
                Logger.log(TAG, "onMenuItemClick: action_download has been clicked")
                requestPermissionAndShare()
                return true
            }
        }

        return super.onMenuItemClick(item)
    }

    override fun initDagger() {
        super.initDagger()
        // super runs first so the base injection is done before the event landing subcomponent
        // fills telemetry.
        EventLandingFragment.getEventLandingSubComponent().inject(this)
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    private fun bindUserView() {
        // With no current profile the profile views keep their layout defaults, while the QR
        // request already started in onViewCreated still proceeds.
        val currentProfile = SessionManager.getCurrentProfile() ?: return

        GlideProvider.load(
            baseActivity,
            currentProfile.pictureUrl,
            imageAvatar,
            RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar),
            RequestOptions.circleCropTransform()
        )

        textFullName.text = currentProfile.fullName
        TextUtilsFrame.setTextOrHide(currentProfile.title, textTitle)
        TextUtilsFrame.setTextOrHide(currentProfile.company, textCompany)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local copies let Kotlin smart-cast the mutable nullable properties to Long for the
        // executeQr call.
        val eventId = eventId
        val componentId = componentId

        // Both ids are required; a missing one is logged with a NullPointerException for its stack
        // trace but not thrown.
        if (eventId != null && componentId != null) {
            presenter.executeQr(eventId, componentId)
            bindUserView()
        } else {
            Log.e(TAG, "onViewCreated: ", NullPointerException("eventId -> $eventId or componentId -> $componentId is null"))
            // Backs out of the screen rather than showing a QR view with nothing loaded.
            onNavigationClick()
        }
    }

    // Keeps the ids across state restoration
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variables = super.willSaveVariables()

        // Each holder pairs the current value with a setter that casts the restored object back to
        // Long? and writes the property directly.
        variables.add(VariableHolder(eventId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(result: Any) {
                eventId = result as Long?
            }
        }))

        variables.add(VariableHolder(componentId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(result: Any) {
                componentId = result as Long?
            }
        }))

        return variables
    }

    override fun fillQr(qrDrawable: Drawable) {
        Logger.log(TAG, "fillQr() called with: qrDrawable = [$qrDrawable]")

        // The QR is set as the view's background, and that view is what getBitmapFromView captures
        // when sharing.
        imageQr.setBackground(qrDrawable)
    }

    private fun requestPermissionAndShare() {
        // Both storage permissions are requested together, and onSameThread has Dexter deliver the
        // listener callbacks on the thread that calls check.
        Dexter.withContext(baseActivity)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                    // Goes straight on to the system prompt without showing a custom rationale
                    // first.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // Checked before the grant case: a permanent denial opens PermissionHelper.showSettingsDialog's
                    // flow rather than asking again. A plain denial does nothing.
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        PermissionHelper.showSettingsDialog(baseActivity)
                    } else if (report.areAllPermissionsGranted()) {
                        Logger.log(TAG, "onPermissionsChecked: All permissions are granted!")
                        // Telemetry is recorded only once all permissions are granted and before
                        // the share starts, so denied attempts are not tracked.
                        telemetry.trackQrShare(eventId, componentId)
                        // The shared image is drawn from the on-screen QR view, so it matches
                        // whatever fillQr last placed there.
                        ShareHelper.shareImage(baseActivity, "", EventHelper.getBitmapFromView(imageQr))
                    }
                }
            })
            .withErrorListener { showSnackbarError(R.string.please_try_again) }
            .onSameThread()
            .check()
    }

    override fun initBaseView(): QrView {
        return this
    }

    override fun initPresenter(): QrPresenter {
        return QrPresenterImpl()
    }

    /**
     * Both ids default to null, so a fragment built without calling eventId and componentId backs
     * out in onViewCreated.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, QrToolbarFragment>() {

        private var eventId: Long? = null
        private var componentId: Long? = null

        override fun initClass(): Class<QrToolbarFragment> {
            return QrToolbarFragment::class.java
        }

        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        override fun build(): QrToolbarFragment {
            // super.build creates the instance before the ids are copied onto it.
            val fragment = super.build()

            // The ids are set as plain fields, not as fragment arguments; keeping them after a
            // state restore relies on willSaveVariables.
            fragment.eventId = eventId
            fragment.componentId = componentId
            return fragment
        }
    }

}
