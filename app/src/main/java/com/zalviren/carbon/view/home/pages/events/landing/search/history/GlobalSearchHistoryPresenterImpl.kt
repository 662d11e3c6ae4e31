/*
 * Loads and deletes the Realm-stored search history for one event and keeps the fragment's list in
 * step with the database. attachView opens the default Realm and detachView closes it, so queries
 * belong between those calls. executeHistory turns the query results into an ArrayList for
 * view.fillItemList. The first result set it gets also receives a change listener that triggers a
 * delayed reload. Deleting a row runs an async transaction and then calls executeHistory again.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history

import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.helper.SearchHistoryHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.realm.Realm
import io.realm.RealmResults

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class GlobalSearchHistoryPresenterImpl :
    BaseListFragmentPresenterImpl<SearchHistory?, GlobalSearchHistoryView>(),
    GlobalSearchHistoryPresenter {

    /**
     * Any query made before attachView fails on this uninitialized lateinit property.
     */
    private lateinit var realm: Realm

    private var realmSearchHistoryList: RealmResults<SearchHistory>? = null
    private var eventId: Long = -1

    override fun attachView(view: GlobalSearchHistoryView, compositeDisposable: CompositeDisposable) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    /**
     * Only the first non-null results are kept, so repeated loads never add a second listener.
     */
    private fun addChangeListener(searchHistoryList: RealmResults<SearchHistory>?) {
        if (realmSearchHistoryList == null) {
            realmSearchHistoryList = searchHistoryList
            if (realmSearchHistoryList != null) {
                realmSearchHistoryList!!.addChangeListener {
                    updateHistory()
                }
            }
        }
    }

    private fun updateHistory() {
        // The earlier list operation is cleared before the new timer is added, so a burst of
        // changes collapses into one reload. For example, changes at 0 ms and 500 ms give a single
        // executeHistory at about 1250 ms.
        clearListOperationsDisposable()
        addListOperationsDisposable(
            Completable.timer(
                750,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            ).andThen(
                Completable.create { emitter: CompletableEmitter ->
                    executeHistory(eventId)
                    emitter.onComplete()
                })
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        Logger.log(TAG, "onComplete() called")
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(TAG, "onError: ", e)
                    }
                })
        )
    }

    override fun detachView(retainInstance: Boolean) {
        // Listeners are removed before the Realm they belong to is closed.
        RealmInteractorImpl.removeAllChangeListeners(realmSearchHistoryList)
        RealmInteractorImpl.closeRealmInstance(realm)
        super.detachView(retainInstance)
    }

    override fun executeHistory(eventId: Long) {
        // The stored eventId is reused by listener-driven reloads and by deletes.
        this.eventId = eventId
        // The query runs at once on the calling thread, because the argument to Single.just is
        // evaluated before the chain is built.
        addDisposable(
            Single.just(SearchHistoryHelper.getSearchHistoryListFromRealm(realm, eventId))
                .flatMap { realmResults: RealmResults<SearchHistory> ->
                    addChangeListener(realmResults)
                    Single.just(RealmInteractorImpl.copyArrayListProperties(realm, realmResults))
                }
                .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<SearchHistory>>(view, true) {
                    override fun onSuccess(searchHistories: ArrayList<SearchHistory>) {
                        super.onSuccess(searchHistories)
                        view.fillItemList(searchHistories)
                    }
                })
        )
    }

    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.log(
            TAG,
            "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]"
        )
        // Only the listeners are removed. realmSearchHistoryList stays set, so later loads do not
        // attach a new one.
        RealmInteractorImpl.removeAllChangeListeners(realmSearchHistoryList)
    }

    override fun removeSearchHistoryItem(searchHistory: SearchHistory) {
        addDisposable(Completable.create { emitter: CompletableEmitter ->
            realm.executeTransactionAsync(
                { transactionRealm: Realm ->
                    val dbSearchHistory: SearchHistory? = transactionRealm.where(SearchHistory::class.java)
                        .equalTo("query", searchHistory.query)
                        .equalTo("eventId", eventId)
                        .findFirst()
                    // The lookup matches the first row with the same query and the presenter's
                    // stored eventId. When no row matches, the transaction still succeeds and the
                    // list reloads.
                    if (dbSearchHistory != null) {
                        RealmInteractorImpl.deleteCascade(transactionRealm, dbSearchHistory)
                    }
                }, {
                    // The async transaction can finish after the subscription was disposed, so the
                    // emitter is checked first.
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }) { error -> if (!emitter.isDisposed) emitter.onError(error) }
        }.subscribeWith(object : DisposableCompletableObserver() {
            override fun onComplete() {
                view.onContentState()
                // Only a successful delete reloads the list; on error the view just leaves the
                // loading state.
                executeHistory(eventId)
            }

            override fun onError(e: Throwable) {
                view.onContentState()
            }

            override fun onStart() {
                super.onStart()
                view.onLoadMoreState()
            }
        }))
    }
}
