/*
 * Contract for a presenter that loads one component's social accounts into the follow-us list.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface FollowUsPresenter : BaseListFragmentPresenter {
    fun initSocialAccountList(componentId: Long)
}
