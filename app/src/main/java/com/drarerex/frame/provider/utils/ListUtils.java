package com.drarerex.frame.provider.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public final class ListUtils {

    private static final Gson GSON = new Gson();

    private ListUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * A new list with the same elements; empty for null.
     */
    public static <T> ArrayList<T> copy(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Removes duplicates in place, keeping the first of each and the order.
     */
    public static <T> void removeDuplicates(List<T> list) {
        if (list == null) {
            return;
        }
        LinkedHashSet<T> distinct = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(distinct);
    }

    /**
     * True when both objects hold the same content (compared field by field through their JSON
     * form), whatever their equals says.
     */
    public static boolean haveSameContent(Object first, Object second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.getClass() == second.getClass() && Objects.equals(GSON.toJson(first), GSON.toJson(second));
    }

    /**
     * Index of the item, -1 when absent.
     */
    public static <T> int indexOf(List<T> list, T item) {
        return list == null ? -1 : list.indexOf(item);
    }

    /**
     * Calls the listener with the item at the position, if the position is in the list.
     */
    public static <T> void notifyItemClicked(int position, BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        if (listener != null && list != null && position >= 0 && position < list.size()) {
            listener.onItemClicked(list.get(position));
        }
    }

    /**
     * Clicks on the view call the listener with the item at the holder's current position.
     */
    public static <T> void setOnItemClickListener(View view, RecyclerView.ViewHolder holder, BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        view.setOnClickListener(v -> notifyItemClicked(holder.getAdapterPosition(), listener, list));
    }
}
