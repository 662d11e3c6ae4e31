/*
 * Presenter contract for the community list, typed to CommunityListView and adding nothing more.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter

interface CommunityListPresenter : EventListPresenter<CommunityListView>
