/*
 * Hosts the shake result list and acts as its presenter's view. It builds a ShakeResultAdapter
 * whose row taps call executeShakerUser with true and whose add-button taps call it with false.
 * The view callbacks checkUser and checkAction then decide what happens. Friends open a connection
 * detail screen; others get a profile dialog. Actions either edit the current user's own profile
 * or add or remove a connection. The Builder supplies the subcomponent and the initial list.
 * Injection falls back to creating a subcomponent when none was given.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.realm.Realm
import javax.inject.Inject

class ShakerResultFragment : BaseListFragment<ShakerResultItem, RecyclerView, ShakeResultAdapter, ShakerResultView, ShakerResultPresenter>(), ShakerResultView {

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.multi_state_frame_layout_shaker_result)
    lateinit var multiStateFrameLayoutShakerResult: MultiStateFrameLayout

    @Inject
    lateinit var presenterShakerResult: ShakerResultPresenter
    @Inject
    lateinit var openUriProvider: OpenUriProvider
    /**
     * Set by the Builder, or created on first use in getShakeSubComponent; kept so later injection
     * reuses the same instance.
     */
    private var shakeSubComponent: ShakeSubComponent? = null
    /**
     * The list instance handed to the adapter in initRecyclerAdapter. The Builder can swap it for
     * a caller-supplied list through setShakerList.
     */
    private var shakerList: ArrayList<ShakerResultItem> = arrayListOf()


    override fun initLayoutId() = R.layout.fragment_shaker_result

    override fun initDagger() {
        super.initDagger()
        getShakeSubComponent().inject(this)
    }

    /**
     * A subcomponent supplied by the Builder takes precedence; only a null field triggers creation
     * from the home controller component.
     */
    private fun getShakeSubComponent() : ShakeSubComponent {
        if (shakeSubComponent == null)
            shakeSubComponent = HomeActivity.getHomeControllerComponent().createShakeSubComponent(ShakeModule())
        return shakeSubComponent!!
    }

    override fun initRecyclerAdapter(): ShakeResultAdapter {

        // The first listener handles whole-row taps and the second handles the add button.
        return ShakeResultAdapter(shakerList, object : BaseRecyclerAdapter.ItemClickListener<ShakerResultItem> {
            override fun onItemClicked(item: ShakerResultItem) {
                Logger.log(TAG, "onItemClicked() called with: item = [$item]")
                // item type 2 is a shaker user
                if (item.itemType == 2) {
                    val shakerUser = item as ShakerUser
                    // true marks a row tap, as opposed to the add-button path below.
                    presenterShakerResult.executeShakerUser(shakerUser, true)
                } else {
                    Logger.i(TAG, "onItemClicked: do nothing for header or unknown type")
                }
            }
        }, object : BaseRecyclerAdapter.ItemClickListener<ShakerResultItem> {
            override fun onItemClicked(item: ShakerResultItem) {
                Logger.log(TAG, "onItemClicked() add called with: item = [$item]")
                // Unlike row taps, an add tap on a non-user item is reported to the user with a
                // retry error.
                if (item.itemType == 2) {
                    val shakerUser = item as ShakerUser
                    presenterShakerResult.executeShakerUser(shakerUser, false)
                } else {
                    showSnackbarError(R.string.please_try_again)
                }
            }
        })
    }

    override fun initPresenter(): ShakerResultPresenter {
        return presenterShakerResult
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutShakerResult
    }

    override fun initRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun initBaseView(): ShakerResultView {
        return this
    }

    private fun createConnectionsSubComponent() = HomeActivity.getHomeControllerComponent().createConnectionsSubComponent(ConnectionsModule())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentState()
    }

    private fun setShakerList(shakerList: ArrayList<ShakerResultItem>) {
        this.shakerList = shakerList
    }

    /**
     * A failure in the base fill is logged as a breadcrumb and swallowed instead of propagating.
     */
    @Synchronized
    override fun fillItemList(baseItemList: ArrayList<*>) {
        try {
            super.fillItemList(baseItemList)
        } catch (e: Exception) {
            BreadcrumbHelper.logException(TAG, "fillItemList: ", e)
        }

    }

    override fun unbindRealm() {
        // Delegates to the adapter, which removes its Realm change listener and closes its Realm.
        listadapter.unbindAdapter()
    }

    override fun checkAction(attendeeProfile: Profile, isFriend: Boolean, isPending: Boolean, isSourceMyself: Boolean) {
        Logger.log(TAG, "checkAction() called with: attendeeProfile = [$attendeeProfile], isFriend = [$isFriend], isPending = [$isPending], isSourceMyself = [$isSourceMyself]")
        KeyboardUtils.hideKeyboard(baseActivity)
        // Branch order matters: the user's own profile wins, then friends are removed, then only
        // pending requests this user sent are withdrawn. For example, isPending true with
        // isSourceMyself false falls through to addConnection.
        when {
            attendeeProfile.isMyself -> presenterShakerResult.openMeWithEdit()
            isFriend -> presenterShakerResult.removeConnection(attendeeProfile.userId)
            isPending && isSourceMyself -> presenterShakerResult.removeConnection(attendeeProfile.userId)
            else -> presenterShakerResult.addConnection(attendeeProfile.userId)
        }
    }

    override fun checkUser(shakerUser: ShakerUser, isFriend: Boolean, isPending: Boolean, isSourceMyself: Boolean) {
        if (isFriend) {
            // Uses a short-lived Realm of its own, closed by use after the lookup, separate from
            // the adapter's instance.
            Realm.getDefaultInstance().use { realmTemp ->
                val connection = ConnectionHelper.getConnectionByUserId(realmTemp, shakerUser.id)
                // A friend flag without a stored connection gives an error instead of opening the
                // detail screen.
                if (connection != null) {
                    addFragmentToParent(
                            parentBaseContainerId,
                            ConnectionDetailToolbarFragment.Builder()
                                    .parentBaseContainerId(parentBaseContainerId)
                                    .connectionId(connection.id)
                                    .connectionsSubComponent(createConnectionsSubComponent())
                                    .build()
                    )
                } else {
                    showSnackbarError(R.string.please_try_again)
                }

            }
        } else {
            ProfileDialogFragment.Builder()
                    .profile(Profile.fromShakerUser(shakerUser))
                    .itemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                        override fun onItemClicked(inputProfile: Profile) {
                            // isFriend is passed as false because this branch only runs for
                            // non-friends. A profile that is the current user still opens the edit
                            // screen first.
                            checkAction(inputProfile, false, isPending, isSourceMyself)
                        }
                    })
                    .show()
        }
    }

    override fun goToHome() {
        // Restarts home with the existing task cleared.
        HomeActivity.Builder()
                .clearTask(true)
                .start(baseActivity)
    }

    /**
     * Collects the subcomponent and list before the fragment exists, then copies them onto the
     * built instance.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ShakerResultFragment>() {

        private var shakeSubComponent: ShakeSubComponent? = null
        private var shakerList: ArrayList<ShakerResultItem> = arrayListOf()

        override fun initClass() = ShakerResultFragment::class.java

        override fun build(): ShakerResultFragment {
            val shakerResultFragment = super.build()
            shakerResultFragment.shakeSubComponent = shakeSubComponent
            // Goes through setShakerList so the adapter created later receives this list rather
            // than the default empty one.
            shakerResultFragment.setShakerList(shakerList)
            return shakerResultFragment
        }

        fun shakeSubComponent(shakeSubComponent: ShakeSubComponent): Builder {
            this.shakeSubComponent = shakeSubComponent
            return this
        }

        fun shakerList(shakerList: ArrayList<ShakerResultItem>): Builder {
            this.shakerList = shakerList
            return this
        }
    }
}
