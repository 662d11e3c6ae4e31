/*
 * Marker view contract for the banner list; it adds nothing to its base.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface BannersView extends BaseListFragmentView {
}
