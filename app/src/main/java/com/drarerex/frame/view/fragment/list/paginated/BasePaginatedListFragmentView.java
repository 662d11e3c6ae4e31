package com.drarerex.frame.view.fragment.list.paginated;

import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public interface BasePaginatedListFragmentView extends BaseListFragmentView {

    void setTotalItemCount(long totalItemCount);

    /**
     * Every item, including those filtered out of the list.
     */
    ArrayList getWholeItemList();

    void scrollTop();
}
