/*
 * Announcements list presenter contract; initAnnouncementList starts loading for the given
 * component.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface AnnouncementsPresenter : BaseListFragmentPresenter {
    fun initAnnouncementList(componentId: Long)
}
