/*
 * Featured tab presenter that loads featured events when a view attaches and fills the list with
 * them.
 */
package com.zalviren.carbon.view.home.pages.events.list.featured

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl
import com.zalviren.carbon.view.home.pages.events.list.EventListView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class FeaturedEventListPresenterImpl(eventInteractor: EventInteractor) : EventListPresenterImpl<EventListView>(eventInteractor) {

    override fun attachView(view: EventListView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // This runs after super.attachView, so the view is attached before loading. The result is
        // copied into an ArrayList, the type FillEventListSingleObserver takes.
        addDisposable(eventInteractor.getFeaturedEvents().map { ArrayList(it) }.subscribeWith(FillEventListSingleObserver()))
    }
}
