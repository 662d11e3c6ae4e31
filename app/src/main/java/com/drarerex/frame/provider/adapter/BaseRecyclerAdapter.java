/*
 * Recycler adapter base that owns a mutable item list and an optional click listener, for lists
 * edited by drag and swipe. onCreateViewHolder wraps each subclass holder with a click handler
 * that looks up the item by adapter position when the click happens. swapItems, onItemMove and
 * onItemDismiss change the list in place and notify. The post* notifications run on the main
 * thread, and unbindAdapter drops pending posts and the listener.
 */
package com.drarerex.frame.provider.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter over a live item list. Item views call the click listener with their item. Changes to
 * the list are made in place, so references to it stay current.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The default does nothing, so a listener may be an empty anonymous class.
     */
    public interface ItemClickListener<T> {
        default void onItemClicked(T item) {
        }
    }

    protected final String TAG = getClass().getSimpleName();

    /**
     * Main-looper handler so the post* methods may be called from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ArrayList<T> itemList;
    private ItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter() {
        this(new ArrayList<>(), null);
    }

    public BaseRecyclerAdapter(ArrayList<T> itemList) {
        this(itemList, null);
    }

    public BaseRecyclerAdapter(ItemClickListener<T> itemClickListener) {
        this(new ArrayList<>(), itemClickListener);
    }

    public BaseRecyclerAdapter(ArrayList<T> itemList, ItemClickListener<T> itemClickListener) {
        this.itemList = itemList != null ? itemList : new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    protected abstract VH initViewHolder(@NonNull ViewGroup parent, int viewType);

    protected View inflateHolderView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = initViewHolder(parent, viewType);
        // Without a listener the item view keeps any click handling the subclass gave it.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // Re-checks the listener because unbindAdapter can clear it after the view was
                // built. NO_POSITION occurs while the holder is being removed or a layout is
                // pending, and the size check covers a list that shrank since the last layout.
                if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < itemList.size()) {
                    itemClickListener.onItemClicked(itemList.get(position));
                }
            });
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public ArrayList<T> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<T> itemList) {
        // Unlike swapItems, this replaces the reference and does not notify.
        this.itemList = itemList != null ? itemList : new ArrayList<>();
    }

    /**
     * Replaces the contents of the list (in place) and notifies.
     */
    public void swapItems(List<T> items) {
        // Passing the adapter's own list would clear it before copying, so in that case the method
        // only notifies.
        if (items != itemList) {
            itemList.clear();
            if (items != null) {
                itemList.addAll(items);
            }
        }
        // Posted, so it runs on the main thread after the current message instead of inside a
        // layout pass.
        postNotifyDataSetChanged();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= itemList.size() || toPosition >= itemList.size()) {
            return;
        }
        // Adjacent swaps shift the items in between by one place. Example: moving 0 to 2 on
        // [A,B,C] swaps 0 and 1 to give [B,A,C], then 1 and 2 to give [B,C,A], rather than
        // exchanging A and C.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(itemList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(itemList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removes the swiped row; true when one was removed.
     */
    public boolean onItemDismiss(int position) {
        if (position < 0 || position >= itemList.size()) {
            return false;
        }
        itemList.remove(position);
        // Removes and notifies with the same index so the animation matches the list.
        notifyItemRemoved(position);
        return true;
    }

    public void postNotifyDataSetChanged() {
        mainHandler.post(this::notifyDataSetChanged);
    }

    public void postNotifyItemChanged(int position) {
        mainHandler.post(() -> notifyItemChanged(position));
    }

    /**
     * Releases what the adapter holds; subclasses call super last.
     */
    public void unbindAdapter() {
        // A null token removes every pending post, so no notify runs after unbinding.
        mainHandler.removeCallbacksAndMessages(null);
        itemClickListener = null;
    }
}
