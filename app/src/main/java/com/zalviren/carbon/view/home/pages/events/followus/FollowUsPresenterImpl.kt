/*
 * Loads the social accounts whose componentId matches from the default Realm and copies them out
 * before the Realm closes. It fills the view with them and then switches to the no-data or content
 * state. initSocialAccountList stores the id first, so any later initItemList call reloads the
 * same component.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.model.entity.SocialAccount
import io.realm.Realm

/**
 * The component's social accounts, stored with the event.
 */
class FollowUsPresenterImpl : BaseListFragmentPresenterImpl<SocialAccount, FollowUsView>(), FollowUsPresenter {

    /**
     * Stays 0 until initSocialAccountList sets it, so loading before that matches componentId 0.
     */
    private var componentId = 0L

    override fun initSocialAccountList(componentId: Long) {
        this.componentId = componentId
        initItemList()
    }

    override fun initItemList() {
        Logger.log(TAG, "initItemList() called with: componentId = [$componentId]")
        // use closes the Realm instance after the block, and copyFromRealm detaches the results so
        // they can still be read once it is closed.
        val accounts = Realm.getDefaultInstance().use {
            it.copyFromRealm(it.where(SocialAccount::class.java).equalTo("componentId", componentId).findAll())
        }
        view.fillItemList(ArrayList(accounts))
        // The list is filled even when empty, and the state then shows no-data instead of content.
        if (accounts.isEmpty()) view.onNoDataState() else view.onContentState()
    }
}
