/*
 * Wall list view; it adds nothing to the paginated list view contract.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView;

public interface WallListView extends BasePaginatedListFragmentView {
}
