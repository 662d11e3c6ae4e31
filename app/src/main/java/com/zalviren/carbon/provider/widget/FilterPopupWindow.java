/*
 * Builds the popup's whole view in code inside one vertical layout and keeps it in step with the
 * filter entries. Each box change goes first to its list's listener, and then refresh rewrites
 * every box from the entries, so the boxes show what the entries hold rather than what was tapped.
 * The refreshing flag keeps those rewrites from firing the listeners again. The Builder only
 * gathers the settings that the constructor reads.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.FilterPopupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of filter lists: a title with the count of items the selection keeps, and for each list a select-all box and
 * a box per entry with its count. Done and Cancel close it; Done first tells its listener.
 */
public class FilterPopupWindow extends PopupWindow {

    private final TextView textTitle;
    private final String title;
    /**
     * The Builder's own list; each holder's checkSelectAll and checkItems are filled in by this
     * constructor.
     */
    private final List<InnerFilterListHolder> holders;
    /** True while the boxes are set from the entries, so their listeners stay quiet. */
    private boolean refreshing;

    public FilterPopupWindow(Builder builder) {
        super(new LinearLayout(builder.context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Context context = builder.context;
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        title = builder.title;
        holders = builder.holders;
        textTitle = new TextView(context);
        root.addView(textTitle);
        // The title view has to exist before setItemCount, which writes into it.
        setItemCount(builder.count);
        for (InnerFilterListHolder holder : holders) {
            TextView textSection = new TextView(context);
            textSection.setText(holder.title);
            root.addView(textSection);
            holder.checkSelectAll = new CheckBox(context);
            holder.checkSelectAll.setText(R.string.filter_select_all);
            // The box's new checked value is ignored here; the holder's listener decides what
            // changes, and refresh then sets this box from the entries.
            holder.checkSelectAll.setOnCheckedChangeListener((button, checked) -> {
                if (!refreshing) {
                    holder.onSelectAllToggleClicked.onSelectAllToggleClicked(holder);
                    refresh();
                }
            });
            root.addView(holder.checkSelectAll);
            for (int index = 0; index < holder.itemList.size(); index++) {
                // A fixed copy of the loop index, since the lambda below can only capture an
                // effectively final value.
                int position = index;
                FilterPopupItem item = holder.itemList.get(index);
                CheckBox checkItem = new CheckBox(context);
                checkItem.setOnCheckedChangeListener((button, checked) -> {
                    if (!refreshing) {
                        holder.onCheckStatusChanged.onCheckStatusChanged(holder, item, position, checked);
                        refresh();
                    }
                });
                // checkItems is filled in the same order as itemList, and refresh pairs them by
                // index, so itemList must keep its size once the popup is built.
                holder.checkItems.add(checkItem);
                root.addView(checkItem);
            }
        }
        Button buttonDone = new Button(context);
        buttonDone.setText(R.string.filter_done);
        // The listener, when set, runs before dismiss; with or without it the popup closes.
        buttonDone.setOnClickListener(v -> {
            if (builder.doneClickListener != null) {
                builder.doneClickListener.onClick(v);
            }
            dismiss();
        });
        root.addView(buttonDone);
        Button buttonCancel = new Button(context);
        buttonCancel.setText(R.string.cancel);
        buttonCancel.setOnClickListener(v -> {
            if (builder.cancelClickListener != null) {
                builder.cancelClickListener.onClick(v);
            }
            dismiss();
        });
        root.addView(buttonCancel);
        // A focusable popup takes key input, so the back key dismisses it.
        setFocusable(true);
        // The first refresh sets every box's text and check, which are blank until now.
        refresh();
    }

    /**
     * Sets the boxes from the entries' selection.
     */
    public void refresh() {
        // setChecked fires the change listeners; without this flag each refresh would call them
        // and start another refresh.
        refreshing = true;
        for (InnerFilterListHolder holder : holders) {
            boolean allSelected = true;
            for (int index = 0; index < holder.itemList.size(); index++) {
                FilterPopupItem item = holder.itemList.get(index);
                CheckBox checkItem = holder.checkItems.get(index);
                // Only FilterLane entries show a count, e.g. a lane named Main with count 4 reads
                // Main (4).
                checkItem.setText(item instanceof com.zalviren.carbon.model.entity.FilterLane
                        ? item.getName() + " (" + ((com.zalviren.carbon.model.entity.FilterLane) item).getCount() + ")"
                        : item.getName());
                checkItem.setChecked(!item.isNotSelected());
                // Starts true, so a list with no entries leaves its select-all box checked; a
                // single unselected entry clears it.
                allSelected &= !item.isNotSelected();
            }
            holder.checkSelectAll.setChecked(allSelected);
        }
        refreshing = false;
    }

    public void setItemCount(int count) {
        // E.g. title Tracks with count 12 shows Tracks (12).
        textTitle.setText(title + " (" + count + ")");
    }

    public void setTagDrawableVisible(boolean visible) {
        // Shows the filter icon left of the title when visible, or removes any left drawable.
        textTitle.setCompoundDrawablesWithIntrinsicBounds(visible ? ResourceHelper.getDrawable(R.drawable.ic_filter_0) : null,
                null, null, null);
    }

    public interface OnCheckStatusChangedListener {
        /**
         * status is the box's new checked state and position the entry's index in the holder's
         * itemList.
         */
        void onCheckStatusChanged(InnerFilterListHolder holder, FilterPopupItem item, int position, boolean status);
    }

    public interface OnSelectAllToggleClickedListener {
        void onSelectAllToggleClicked(InnerFilterListHolder holder);
    }

    /**
     * One list of the popup with its title and listeners.
     */
    public static class InnerFilterListHolder {

        private final ArrayList<? extends FilterPopupItem> itemList;
        private final String title;
        private final OnCheckStatusChangedListener onCheckStatusChanged;
        private final OnSelectAllToggleClickedListener onSelectAllToggleClicked;
        private final List<CheckBox> checkItems = new ArrayList<>();
        /**
         * Both box fields are set by the popup that receives this holder, so a holder serves one
         * popup.
         */
        private CheckBox checkSelectAll;

        public InnerFilterListHolder(ArrayList<? extends FilterPopupItem> itemList, String title,
                                     OnCheckStatusChangedListener onCheckStatusChanged,
                                     OnSelectAllToggleClickedListener onSelectAllToggleClicked) {
            this.itemList = itemList;
            this.title = title;
            this.onCheckStatusChanged = onCheckStatusChanged;
            this.onSelectAllToggleClicked = onSelectAllToggleClicked;
        }

        public ArrayList<? extends FilterPopupItem> getItemList() {
            return itemList;
        }
    }

    public static class Builder {

        private Context context;
        private String title;
        private int count;
        private final List<InnerFilterListHolder> holders = new ArrayList<>();
        private View.OnClickListener doneClickListener;
        private View.OnClickListener cancelClickListener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder addInnerFilterList(InnerFilterListHolder holder) {
            holders.add(holder);
            return this;
        }

        public Builder doneClickListener(View.OnClickListener doneClickListener) {
            this.doneClickListener = doneClickListener;
            return this;
        }

        public Builder cancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * Returns the builder itself, which is then passed to the FilterPopupWindow constructor;
         * context must be set first, and count stays 0 unless set.
         */
        public Builder build() {
            return this;
        }
    }
}
