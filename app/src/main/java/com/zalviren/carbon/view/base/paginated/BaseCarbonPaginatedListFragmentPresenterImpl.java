package com.zalviren.carbon.view.base.paginated;

import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentPresenterImpl;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView;

/**
 * The app's paged list presenters: the frame's paging plus the id of the item updated last, which the live updates
 * of a list use to collapse repeats.
 */
public abstract class BaseCarbonPaginatedListFragmentPresenterImpl<T, V extends BasePaginatedListFragmentView>
        extends BasePaginatedListFragmentPresenterImpl<T, V> {

    protected long lastUpdatedItemId = -1;
}
