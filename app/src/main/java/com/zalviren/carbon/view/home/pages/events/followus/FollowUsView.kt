/*
 * Marker contract for the follow-us list that adds nothing to the base list view.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface FollowUsView : BaseListFragmentView
