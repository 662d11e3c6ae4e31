/*
 * View contract for the community list, adding nothing to EventListView beyond its own type.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.view.home.pages.events.list.EventListView

interface CommunityListView : EventListView
