/*
 * Loads one region of an event and fills the region detail view with its sessions and items.
 * executeRegion feeds fetchRegionTask, which checks the local Realm store and then asks
 * eventInteractor for the region, into prepareInternalListTask, which runs the session task and
 * then the item task. Each list task resolves linked entries by id through a helper on the io
 * scheduler. If that result is empty, it uses the list the region already holds, and it fills the
 * view on the main thread. A failure anywhere in the chain reaches the observer's onError.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm

class RegionDetailToolbarPresenterImpl(private val eventInteractor: EventInteractor) : BaseToolbarFragmentPresenterImpl<RegionDetailToolbarView>(), RegionDetailToolbarPresenter
{
    // The second step ignores its region argument and asks eventInteractor using both ids, so a
    // region not stored locally is fetched all the same.
    private fun fetchRegionTask(eventId: Long, regionId: Long): Single<Region> {
        // The Realm instance is obtained asynchronously, and the region with regionId is looked up
        // in it through RealmInteractorImpl.
        return RealmInteractorImpl.getRealmInstanceAsync()
            .flatMap<Region>(Function<Realm, SingleSource<out Region>> k@ { realm: Realm ->
                val region: Region? = RealmInteractorImpl.getAndCopyFromRealmById(realm, Region::class.java, regionId)
                if (region != null) {
                    return@k Single.just(region)
                }
                // With no stored region for regionId, an empty Region is emitted, so the chain
                // still goes on to the network step.
                Single.just(Region())
            })
            .flatMap(Function<Region, SingleSource<out Region>> { region: Region -> eventInteractor.getRegion(eventId, regionId) })
    }

    // The session task is built before the item task, and both come from the same region.
    private fun prepareInternalListTask(eventId: Long, region: Region): Completable {
        return prepareSessionListTask(eventId, region)
            .andThen(prepareItemListTask(eventId, region))
    }

    private fun prepareItemListTask(eventId: Long, region: Region): Completable {
        // Example: if the helper lookup for these ids yields three linked items, the view is
        // filled with those three; if it yields none, the items in region.itemList are shown
        // instead.
        val itemIds = region.itemIds
        return ListItemHelper.getLinkedItemList(eventInteractor, eventId, itemIds)
            .subscribeOn(Schedulers.io())
            .flatMap(Function<ArrayList<Item>, SingleSource<out ArrayList<Item>>> k@ { linkedItemList: ArrayList<Item> ->
                if (ListUtils.isNotEmpty(linkedItemList)) {
                    return@k Single.just(linkedItemList)
                }
                // A new ArrayList is built from region.itemList, so the emitted list is separate
                // from the region's own list.
                Single.just<ArrayList<Item>>(ArrayList<Item>(region.itemList))
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable(Function<ArrayList<Item>, CompletableSource> { linkedItemList: ArrayList<Item> ->
                Completable.fromAction {
                    // This runs after observeOn(mainThread), so the view is touched on the main
                    // thread, and it receives its own copy of the list.
                    view.fillItemList(ArrayList(linkedItemList))
                }
            })
    }

    private fun prepareSessionListTask(eventId: Long, region: Region): Completable {
        // This follows the item task's shape: the helper resolves sessionIds, and
        // region.sessionList is used when that result is empty.
        val sessionIds = region.sessionIds
        return SessionHelper.getLinkedSessionList(eventInteractor, eventId, sessionIds)
            .subscribeOn(Schedulers.io())
            .flatMap(Function<ArrayList<Session>, SingleSource<out ArrayList<Session>>> k@ { linkedSessionList: ArrayList<Session> ->
                if (ListUtils.isNotEmpty(linkedSessionList)) {
                    return@k Single.just(linkedSessionList)
                }
                Single.just<ArrayList<Session>>(ArrayList<Session>(region.sessionList))
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable(Function<ArrayList<Session>, CompletableSource> { linkedSessionList: ArrayList<Session> ->
                Completable.fromAction { view.fillSessionList(ArrayList(linkedSessionList)) }
            })
    }

    // Any failure while fetching the region or filling either list ends in onError below.
    override fun executeRegion(eventId: Long, regionId: Long) {
        // The whole chain is registered through addDisposable, and the observer is built with the
        // presenter's view and true.
        addDisposable(fetchRegionTask(eventId, regionId)
            .flatMapCompletable(Function<Region, CompletableSource> { region: Region -> prepareInternalListTask(eventId, region) })
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onError(e: Throwable) {
                    // Base handling runs first, then the user sees a retry toast and the screen is
                    // left.
                    super.onError(e)
                    // The qualified this sends both calls to the presenter's view rather than to
                    // any view member of the observer.
                    this@RegionDetailToolbarPresenterImpl.view.showToast(R.string.please_try_again)
                    this@RegionDetailToolbarPresenterImpl.view.activityBackPress()
                }
            }))
    }
}
