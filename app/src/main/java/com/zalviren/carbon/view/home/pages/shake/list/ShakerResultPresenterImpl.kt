/*
 * Backs the list of users found by shaking the device: it reads each user's stored connection
 * state to decide which screen the view should show, and it sends connection add and remove
 * requests through the interactor. A Realm instance is opened in attachView and closed in
 * detachView, so every method that reads realm must run between those two calls. Handlers marked
 * with Guava's @Subscribe react to bus events by refreshing one list item or unbinding the view
 * from Realm. openMeWithEdit posts an event straight away on the home screen, or navigates home
 * first and posts it later.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.model.event.UpdateConnectionEvent
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.view.home.HomeActivity
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.concurrent.TimeUnit

class ShakerResultPresenterImpl(
    private val connectionInteractor: ConnectionInteractor
) : BaseListFragmentPresenterImpl<ShakerResultItem, ShakerResultView>(), ShakerResultPresenter {

    /**
     * Set only in attachView, so any read before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm

    override fun attachView(view: ShakerResultView, compositeDisposable: CompositeDisposable) {
        // Opened before super.attachView so the instance exists by the time the base presenter has
        // the view.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun addConnection(userId: Long) {
        Logger.log(TAG, "addConnection() called with: userId = [$userId]")

        val connectionDisposable = connectionInteractor.addConnection(userId)
            .subscribeWith(WorkerDisposableSingleObserver(view, true))

        // Given to the base presenter's disposable tracking so the request can be cancelled along
        // with the presenter's other work.
        addDisposable(connectionDisposable)
    }

    override fun detachView(retainInstance: Boolean) {
        // Closed before the base detach, so a lookup that runs after this point would hit a closed
        // Realm.
        RealmInteractorImpl.closeRealmInstance(realm)
        super.detachView(retainInstance)
    }

    override fun executeShakerUser(shakerUser: ShakerUser, isDetail: Boolean) {
        Logger.log(TAG, "executeShakerUser() called with: shakerUser = [$shakerUser], isDetail = [$isDetail]")

        val connection = ConnectionHelper.getConnectionByUserId(realm, shakerUser.id)
        // set default values
        var isFriend = false
        var isPending = false
        var isSourceMyself = false
        if (connection != null) {
            isFriend = connection.isFriend
            isPending = connection.isPending
            isSourceMyself = connection.isSourceMyself
        }

        // isDetail picks the target: checkUser receives the raw ShakerUser, while checkAction
        // receives it converted to a Profile.
        if (isDetail)
            view.checkUser(shakerUser, isFriend, isPending, isSourceMyself)
        else
            view.checkAction(Profile.fromShakerUser(shakerUser), isFriend, isPending, isSourceMyself)
    }

    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        // @Synchronized makes this handler and the connection update handler wait for each other
        // on this presenter.
        view.unbindRealm()
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdateConnectionEvent(updateConnectionEvent: UpdateConnectionEvent) {
        Logger.log(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [$updateConnectionEvent]")

        // Backticks are needed because object is a Kotlin keyword; a null payload leaves the list
        // unchanged.
        val connection = updateConnectionEvent.`object`
        if (connection != null) {
            val profile = connection.profile
            // The event carries a Profile, so it is converted back to a ShakerUser to match the
            // list's item type.
            val shakerUser = ShakerUser.fromProfile(profile)
            view.updateItem(shakerUser)
        }
    }

    override fun openMeWithEdit() {
        if (view.baseActivity is HomeActivity) {
            eventBusManager.post(OpenMePageWithEditEvent())
        } else {
            // Away from HomeActivity, the event is posted only after goToHome has run and a
            // further 750 ms timer on the main thread has finished.
            Completable.create { emitter: CompletableEmitter ->
                view.goToHome()
                emitter.onComplete()
            }
                .andThen(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .andThen(Completable.create { emitter: CompletableEmitter ->
                    eventBusManager.post(OpenMePageWithEditEvent())
                    emitter.onComplete()
                })
                .subscribe(WorkerDisposableCompletableObserver(view, true))
        }
    }

    override fun removeConnection(userId: Long) {
        Logger.log(TAG, "removeConnection() called with: userId = [$userId]")

        // Becomes true when either removal path starts; if it stays false, the user sees a retry
        // snackbar.
        var executed = false
        val connection = ConnectionHelper.getConnectionByUserId(realm, userId)
        if (connection != null) {
            executed = true

            val connectionDisposable = connectionInteractor.removeConnection(userId)
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))

            addDisposable(connectionDisposable)
        } else {
            // With no stored connection, the helper's Boolean result alone decides whether the
            // error snackbar appears.
            executed = AttendeeHelper.updateConnectionInteract(realm , eventBusManager, userId)
        }

        if (!executed)
            view.showSnackbarError(R.string.please_try_again)
    }
}
