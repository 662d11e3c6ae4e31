package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.fragment.BaseFragmentView;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public interface BaseListFragmentView extends BaseFragmentView {

    /**
     * Replaces the items.
     */
    void fillItemList(ArrayList items);

    /**
     * Appends the items.
     */
    void addItemList(ArrayList items);

    boolean insertItem(int position, Object item);

    /**
     * Replaces the equal item; true when one was found.
     */
    boolean updateItem(Object item);

    /**
     * Replaces the equal item, or removes it when isRemoved; true when one was found.
     */
    boolean updateItem(Object item, boolean isRemoved);
}
