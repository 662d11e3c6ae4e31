/*
 * Connects to a shake service for a given location, shows the returned result items in the view,
 * and finishes the activity after a fixed timeout. attachView resets the shared item list, opens a
 * Realm instance and drops any pending timer. start subscribes to the interactor's connection:
 * starting it sets the "shaking" title and arms the timer, each list callback replaces the shared
 * list and refreshes the view, and completion or error sets the finished title. detachView closes
 * the Realm, cancels the timer and the connection subscription, then disconnects the interactor.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.location.Location
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.realm.Realm
import java.util.concurrent.TimeUnit

class LocationPresenterImpl(private val shakeInteractor: ShakeInteractor) : BaseToolbarFragmentPresenterImpl<LocationView>(), LocationPresenter {
    /**
     * Opened in attachView and closed in detachView, so detachView must come after an attachView
     * or this lateinit field throws.
     */
    private lateinit var realm: Realm
    /**
     * The same list instance goes to the view on every update, so clearing it here also empties
     * what the view holds.
     */
    private val shakerResultItems: ArrayList<ShakerResultItem> = ArrayList()
    /**
     * Kept apart from the base compositeDisposable so the timeout can be reset without cancelling
     * the connection.
     */
    private val timerDisposable = CompositeDisposable()

    override fun attachView(view: LocationView, compositeDisposable: CompositeDisposable) {
        shakerResultItems.clear()

        realm = Realm.getDefaultInstance()
        // Drops a timer left from an earlier attach so it cannot finish the newly attached screen.
        timerDisposable.clear()

        super.attachView(view, compositeDisposable)
    }

    private fun clearTimer() {
        Logger.log(TAG, "clearTimer() called")
        timerDisposable.clear()
    }

    private fun setShakeTitle(isFinished: Boolean) {
        try {
            view.updateTitle(if (isFinished) ResourceHelper.getString(R.string.shook) else ResourceHelper.getString(R.string.shaking))
        } catch (e: Exception) {
            Logger.e(TAG, "setShakeTitle: ", e)
        }
    }

    // Closes the screen once the timeout elapses
    private fun startTimer() {
        Logger.log(TAG, "startTimer() called")
        // Clearing first keeps at most one pending timer, so a second call restarts the 250-second
        // countdown.
        clearTimer()

        timerDisposable.add(Completable.timer(250L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        Logger.log(TAG, "onComplete() called")

                        val baseActivity = view.baseActivity
                        // The isFinishing check avoids finishing an activity that is already
                        // closing.
                        if (baseActivity != null && !baseActivity.isFinishing) {
                            baseActivity.finishActivity()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(TAG, "onError: ", e)
                    }
                }))
    }

    override fun clearTask() {
        Logger.log(TAG, "clearTask() called")
        clearTimer()
        // This also cancels the connection subscription, so no further callbacks reach the view
        // through it.
        compositeDisposable.clear()
    }

    override fun detachView(retainInstance: Boolean) {
        RealmInteractorImpl.closeRealmInstance(realm)

        clearTask()
        super.detachView(retainInstance)

        // Disconnect runs only after the subscriptions have been disposed.
        shakeInteractor.disconnect()
    }

    /**
     * Only the setup of the subscription is locked; the callbacks run later, outside this lock.
     */
    @Synchronized
    override fun start(location: Location) {
        Logger.log(TAG, "start() called with: location = [$location]")

        val disposable = shakeInteractor
                .connect(location, object : OnAsyncSetter<ShakerResultItem>() {
                    override fun onListResult(shakerResultItemList: ArrayList<ShakerResultItem>) {
                        Logger.log(TAG, "onListResult() called with: shakerResultItemList = [$shakerResultItemList]")
                        view.baseActivity.runOnUiThread { setShakeTitle(true) }

                        // Each batch replaces the list rather than adding to it. The view gets
                        // this same list instance; an empty answer (nobody near yet) shows the empty state.
                        shakerResultItems.clear()
                        shakerResultItems.addAll(shakerResultItemList)
                        view.updateStream(shakerResultItems, shakerResultItems.isEmpty())
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()

                        setShakeTitle(true)
                        // On completion the empty flag is forced to true, whatever the list holds.
                        view.updateStream(shakerResultItems, true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        setShakeTitle(true)
                        view.onErrorState()
                        view.updateShakeStatus(true)
                    }

                    override fun onStart() {
                        super.onStart()

                        setShakeTitle(false)
                        // The timeout counts from the start of the subscription, not from the
                        // first result.
                        startTimer()
                    }
                })

        // Added to the base compositeDisposable, which clearTask clears.
        addDisposable(disposable)
    }
}
