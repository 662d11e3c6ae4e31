/*
 * Loads a component's announcements into the list and picks the content or the no-data state.
 * initAnnouncementList saves the component id and shows the loading state before calling
 * initItemList, which reads the saved id.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor

/**
 * The component's announcements from the server, newest first.
 */
class AnnouncementsPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseListFragmentPresenterImpl<Announcement, AnnouncementsView>(), AnnouncementsPresenter {

    /**
     * Zero until initAnnouncementList runs.
     */
    private var componentId = 0L

    override fun initAnnouncementList(componentId: Long) {
        this.componentId = componentId
        view.onLoadState()
        initItemList()
    }

    override fun initItemList() {
        Logger.log(TAG, "initItemList() called with: componentId = [$componentId]")
        addDisposable(eventInteractor.getComponentAnnouncements(componentId)
            .subscribeWith(object : WorkerDisposableSingleObserver<List<Announcement>>(view, true) {
                override fun onSuccess(announcements: List<Announcement>) {
                    super.onSuccess(announcements)
                    view.fillItemList(ArrayList(announcements))
                    // The list is filled even when empty, and the state follows the returned
                    // count, so zero announcements show the no-data state.
                    if (announcements.isEmpty()) view.onNoDataState() else view.onContentState()
                }
            }))
    }
}
