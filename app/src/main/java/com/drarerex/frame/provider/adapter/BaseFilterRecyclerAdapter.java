/*
 * Recycler adapter base whose item count follows a replaceable list; subclasses build holders in
 * initViewHolder. Unlike BaseRecyclerAdapter it has no click handling and sends no notifications,
 * so whoever replaces or edits the list notifies the adapter.
 */
package com.drarerex.frame.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;

/**
 * Adapter over an item list that the owner may replace.
 */
public abstract class BaseFilterRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    protected final String TAG = getClass().getSimpleName();

    private ArrayList<T> itemList = new ArrayList<>();

    protected abstract VH initViewHolder(@NonNull ViewGroup parent, int viewType);

    protected View inflateHolderView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return initViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public ArrayList<T> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<T> itemList) {
        // Null becomes an empty list so getItemCount never throws; a non-null list is kept by
        // reference and no notify is sent.
        this.itemList = itemList != null ? itemList : new ArrayList<>();
    }
}
