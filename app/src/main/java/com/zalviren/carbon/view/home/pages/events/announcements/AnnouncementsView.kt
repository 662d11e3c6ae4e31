/*
 * Marks the announcements screen as a plain list fragment view, adding no members of its own.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface AnnouncementsView : BaseListFragmentView
