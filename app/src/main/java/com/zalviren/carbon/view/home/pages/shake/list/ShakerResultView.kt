/*
 * Contract for the shaker result screen: the presenter passes connection flags to checkUser or
 * checkAction, calls unbindRealm on a bus event and goToHome before opening profile editing.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface ShakerResultView : BaseListFragmentView {
    fun checkUser(shakerUser: ShakerUser, isFriend: Boolean, isPending: Boolean, isSourceMyself: Boolean)
    fun checkAction(attendeeProfile: Profile, isFriend: Boolean, isPending: Boolean, isSourceMyself: Boolean)
    fun unbindRealm()
    fun goToHome()
}
