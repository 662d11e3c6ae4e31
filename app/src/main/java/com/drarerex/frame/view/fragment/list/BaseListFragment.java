/*
 * Sets up a fragment's recycler view from overridable hooks and exposes list edits that the
 * presenter calls through the view interface. setupFrameViews binds the recycler, adapter, layout
 * manager, decoration, animator and optional paging listener once the base views exist. Every edit
 * works directly on the list the adapter returns from getItemList, then sends the matching adapter
 * notification. Before an adapter exists, the edits do nothing.
 */
package com.drarerex.frame.view.fragment.list;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of a list: the recycler view and adapter of the hooks, and the list operations the
 * presenter calls. The operations change the adapter's list in place.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseListFragment<T, RV extends RecyclerView, A extends BaseRecyclerAdapter<T, ?>, V extends BaseListFragmentView, P extends BaseListFragmentPresenter>
        extends BaseFragment<V, P> {

    // Null until setupFrameViews runs; every list operation checks it before notifying.
    protected A listadapter;
    protected RV listRv;
    // Built from the presenter in setupFrameViews, but it is only attached when
    // initEndlessScrollListener returns it.
    protected EndlessScrollListener simpleEndlessScrollListener;

    protected abstract RV initRecyclerView();

    protected abstract A initRecyclerAdapter();

    /**
     * Null = the list does not page.
     */
    protected EndlessScrollListener initEndlessScrollListener() {
        // Null here, so a plain list never asks the presenter for more pages.
        return null;
    }

    /**
     * Null = no decoration.
     */
    protected RecyclerView.ItemDecoration initItemDecoration() {
        // Uses requireContext, so it must only run while the fragment is attached, as it does from
        // setupFrameViews.
        return new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    }

    /**
     * Null = no animations.
     */
    protected RecyclerView.ItemAnimator initItemAnimator() {
        // Passed to setItemAnimator as is, so returning null turns off item animations.
        return new DefaultItemAnimator();
    }

    @Override
    protected void setupFrameViews(View rootView) {
        // The base views are set up first, so the hooks below can find views in the root.
        super.setupFrameViews(rootView);
        listRv = initRecyclerView();
        listadapter = initRecyclerAdapter();
        // Created before the recycler check, so subclasses can return it from
        // initEndlessScrollListener even when they build the list some other way.
        simpleEndlessScrollListener = new EndlessScrollListener(presenter);
        // Without a recycler, the adapter and listener are still kept, and list operations change
        // the adapter's items.
        if (listRv == null) {
            return;
        }
        // A layout manager already set, for example from the layout file, is kept; only a missing
        // one gets a vertical linear default.
        if (listRv.getLayoutManager() == null) {
            listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView.ItemDecoration itemDecoration = initItemDecoration();
        if (itemDecoration != null) {
            listRv.addItemDecoration(itemDecoration);
        }
        listRv.setItemAnimator(initItemAnimator());
        listRv.setAdapter(listadapter);
        EndlessScrollListener endlessScrollListener = initEndlessScrollListener();
        if (endlessScrollListener != null) {
            listRv.addOnScrollListener(endlessScrollListener);
        }
    }

    private List<T> items() {
        // With no adapter, the edits work on a throwaway list, so they change nothing visible.
        return listadapter != null ? listadapter.getItemList() : new ArrayList<>();
    }

    public void scrollToTop() {
        if (listRv != null) {
            listRv.scrollToPosition(0);
        }
    }

    public int getItemCount() {
        return listadapter != null ? listadapter.getItemCount() : 0;
    }

    public void notifyAdapter() {
        if (listadapter != null) {
            listadapter.notifyDataSetChanged();
        }
    }

    public void fillItemList(ArrayList items) {
        fillItemList(items, true);
    }

    /**
     * Replaces the items; notify = tell the adapter.
     */
    public void fillItemList(ArrayList items, boolean notify) {
        List<T> list = items();
        // Clearing first makes a null argument leave an empty list rather than the old items.
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        if (notify) {
            notifyAdapter();
        }
    }

    public void addItemList(ArrayList items) {
        addItemList(items, true);
    }

    public void addItemList(ArrayList items, boolean notify) {
        // Appending is an insert at the current size; for example, 5 items plus 3 new ones inserts
        // at position 5.
        addItemList(items().size(), items, notify);
    }

    public void addItemList(int position, ArrayList items) {
        addItemList(position, items, true);
    }

    public void addItemList(int position, ArrayList items, boolean notify) {
        List<T> list = items();
        // A position equal to the size is allowed and appends; for example, with 5 items position
        // 5 works but 6 is ignored, as is an empty or null batch.
        if (items == null || items.isEmpty() || position < 0 || position > list.size()) {
            return;
        }
        list.addAll(position, items);
        if (notify && listadapter != null) {
            // Only the inserted range is announced, for example (5, 3) for three items added after
            // five, so existing rows are not rebound.
            listadapter.notifyItemRangeInserted(position, items.size());
        }
    }

    public void addItemListToStart(ArrayList items) {
        addItemList(0, items, true);
    }

    public void addItemListToStart(ArrayList items, boolean notify) {
        addItemList(0, items, notify);
    }

    public boolean insertItem(int position, Object item) {
        List<T> list = items();
        if (position < 0 || position > list.size()) {
            return false;
        }
        // The cast is unchecked, so an item of the wrong type is only caught later, where the
        // adapter reads it.
        list.add(position, (T) item);
        if (listadapter != null) {
            listadapter.notifyItemInserted(position);
        }
        return true;
    }

    public boolean updateItem(Object item) {
        return updateItem(item, false);
    }

    /**
     * Replaces the equal item, or removes it when isRemoved; false when there is none.
     */
    public boolean updateItem(Object item, boolean isRemoved) {
        List<T> list = items();
        // indexOf matches by equals, so the argument finds the first equal item even when it is a
        // different object, and that item is replaced by the argument.
        int position = list.indexOf(item);
        if (position < 0) {
            return false;
        }
        if (isRemoved) {
            list.remove(position);
            if (listadapter != null) {
                listadapter.notifyItemRemoved(position);
            }
        } else {
            list.set(position, (T) item);
            if (listadapter != null) {
                listadapter.notifyItemChanged(position);
            }
        }
        return true;
    }
}
