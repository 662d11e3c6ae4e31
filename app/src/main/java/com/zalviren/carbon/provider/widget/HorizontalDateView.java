/*
 * Shows CalendarItems in a horizontal list, one cell each. Selection lives in the items' selected
 * flags: select sets at most one, rebinds every cell and scrolls to it, and getSelectedDay reads
 * the flags back. A cell tap selects through the same path and then tells the click listener.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.provider.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The agenda's date strip: one cell per day (weekday and day of month), the selected one marked, days
 * without sessions faded.
 */
public class HorizontalDateView extends RecyclerView {

    private final DateAdapter adapter = new DateAdapter();
    private BaseRecyclerAdapter.ItemClickListener<CalendarItem> itemClickListener;
    private String timezone;

    public HorizontalDateView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(adapter);
    }

    /**
     * Returns the view so setup calls can be chained.
     */
    public HorizontalDateView setItemClickListener(BaseRecyclerAdapter.ItemClickListener<CalendarItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public HorizontalDateView setCalendarList(ArrayList<CalendarItem> calendarItemList) {
        adapter.setItemList(calendarItemList);
        return this;
    }

    public void init(String timezone, int selectedIndex) {
        this.timezone = timezone;
        select(selectedIndex);
    }

    private void select(int index) {
        ArrayList<CalendarItem> items = adapter.getItemList();
        for (int i = 0; i < items.size(); i++) {
            // Clears every other flag, so at most one item is selected; an index outside the list,
            // e.g. -1, leaves none selected and skips the scroll.
            items.get(i).setSelected(i == index);
        }
        // A full rebind, since both the old and the new selected cell change.
        adapter.notifyDataSetChanged();
        if (index >= 0 && index < items.size()) {
            scrollToPosition(index);
        }
    }

    public Day getSelectedDay() {
        for (CalendarItem item : adapter.getItemList()) {
            if (item.isSelected()) {
                return item.getDay();
            }
        }
        // No selected item, as after an out-of-range select, gives null.
        return null;
    }

    public void setSelectedDay(Day day) {
        // Whatever index the helper returns goes through select, so one outside the list clears
        // the selection.
        select(CalendarHelper.findSelectedDay(adapter.getItemList(), day));
    }

    public void updateItemSelectionActivation(CalendarItem calendarItem) {
        ArrayList<CalendarItem> items = adapter.getItemList();
        // indexOf matches with equals; with no match nothing changes, otherwise only the active
        // flag is copied and that one cell rebinds.
        int index = items.indexOf(calendarItem);
        if (index >= 0) {
            items.get(index).setSelectionActive(calendarItem.isSelectionActive());
            adapter.notifyItemChanged(index);
        }
    }

    private class DateAdapter extends BaseRecyclerAdapter<CalendarItem, DateViewHolder> {

        @Override
        protected DateViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DateViewHolder(inflateHolderView(parent, R.layout.item_horizontal_date));
        }

        @Override
        public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
            CalendarItem item = getItemList().get(position);
            Locale locale = Locale.getDefault();
            // Weekday as a short name in the device's default locale, such as Mon, and the day of
            // month, such as 14.
            holder.textWeekday.setText(item.getDay().getDateTime().dayOfWeek().getAsShortText(locale));
            holder.textDay.setText(String.valueOf(item.getDay().getDateTime().getDayOfMonth()));
            holder.itemView.setSelected(item.isSelected());
            holder.itemView.setBackgroundColor(item.isSelected() ? Color.parseColor("#DDE7F0") : Color.TRANSPARENT);
            // Days whose selection is not active are drawn at 40% opacity but still get a click
            // listener.
            holder.itemView.setAlpha(item.isSelectionActive() ? 1f : 0.4f);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not bind time, so it stays right after items
                // move; a cell not yet laid out gives -1, which select treats as no selection.
                select(holder.getAdapterPosition());
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(item);
                }
            });
        }
    }

    static class DateViewHolder extends BaseRecyclerViewHolder {
        final TextView textWeekday;
        final TextView textDay;

        DateViewHolder(@NonNull View itemView) {
            super(itemView);
            textWeekday = itemView.findViewById(R.id.text_date_weekday);
            textDay = itemView.findViewById(R.id.text_date_day);
        }
    }
}
