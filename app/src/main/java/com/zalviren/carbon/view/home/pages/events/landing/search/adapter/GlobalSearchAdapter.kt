/*
 * The adapter keeps two lists: itemList holds the rows on screen, and wholeItemList holds every
 * row, including those of deselected lanes. A data observer copies changes that other code makes
 * to itemList into wholeItemList. The filter rebuilds itemList from wholeItemList using only lane
 * selection; the query text plays no part. Every filter write sets the filtering flag, which stops
 * the observer from feeding filtered rows back into the whole list. Rows bind according to their
 * type. The add button's click reads the row at click time and passes it to addClickListener.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Header
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The search rows, one view type per row type (1 session, 2 announcement, 3 attendee, 4 item,
 * 5 social account, 6 region, -1 header). The shown rows are the whole list less the rows of the
 * deselected lanes; a header whose rows are all filtered out goes with them.
 */
class GlobalSearchAdapter(
    private val timezone: String?,
    itemClickListener: ItemClickListener<GlobalSearchItem>?,
    private val addClickListener: ItemClickListener<GlobalSearchItem>?,
    private val telemetry: CarbonTelemetryListener
) : BaseRecyclerAdapter<GlobalSearchItem, BaseRecyclerViewHolder>(itemClickListener), Filterable, LaneFilterAdapterCallback {

    var laneList: ArrayList<FilterLane> = ArrayList()
    var query: String = ""
    var attendeeItemCount: Long = 0
    /**
     * Source of every filter pass; swapItems resets it, and the observer keeps it in step with
     * itemList.
     */
    val wholeItemList: ArrayList<GlobalSearchItem> = ArrayList()
    override var isLaneAvailable: Boolean = false
    override var isNoLaneActive: Boolean = false
    override var isSelectAllActive: Boolean = true

    /** True while the filter itself changes the shown rows, so the whole list is left as it is. */
    private var filtering = false

    /**
     * Counts the shown rows that are not headers, so [header, a, b, header, c] gives 3.
     */
    val itemCountAsItemType: Int
        get() = itemList.count { it.searchItemType != -1 }

    /**
     * Changes made through notifyDataSetChanged arrive synchronously, so the filtering flag is
     * already set when showFiltered triggers them.
     */
    init {
        // the list fragment writes pages into the shown rows: the whole list follows them
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (filtering) return
                wholeItemList.clear()
                wholeItemList.addAll(itemList)
                // After a full reload, a filter with any lane deselected is applied at once, so
                // hidden lanes stay hidden.
                if (laneList.any { it.isNotSelected }) showFiltered(filterRows(wholeItemList))
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (filtering) return
                // Inserted rows are appended to the end of the whole list, whatever their shown
                // position.
                wholeItemList.addAll(itemList.subList(positionStart, positionStart + itemCount))
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                if (filtering) return
                for (item in itemList.subList(positionStart, positionStart + itemCount)) {
                    // Changed rows are matched by equality and replace their copy in the whole
                    // list; a row not found there is skipped.
                    val index = wholeItemList.indexOf(item)
                    if (index >= 0) wholeItemList[index] = item
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                if (filtering) return
                // A row leaves the whole list only when it is gone from itemList and would be
                // shown, so rows hidden by a lane survive a removal on screen.
                wholeItemList.retainAll { it in itemList || !isShown(it) }
            }
        })
    }

    /**
     * With an empty lane list, or no lane deselected for the row's componentId, the row is shown.
     */
    private fun isShown(item: GlobalSearchItem): Boolean =
        laneList.none { it.isNotSelected && it.componentId == item.componentId }

    private fun filterRows(rows: List<GlobalSearchItem>): ArrayList<GlobalSearchItem> {
        // Example: [H1, a(lane 1), H2, b(lane 2)] with lane 2 deselected keeps [H1, a, H2] here,
        // then drops H2 because it is last, giving [H1, a].
        val shown = ArrayList(rows.filter { it.searchItemType == -1 || isShown(it) })
        // a header followed by another header, or by nothing, has lost its rows
        return ArrayList(shown.filterIndexed { index, item ->
            item.searchItemType != -1 || (index + 1 < shown.size && shown[index + 1].searchItemType != -1)
        })
    }

    private fun showFiltered(rows: List<GlobalSearchItem>) {
        // The flag must be set before the list changes and cleared only after the notification, or
        // onChanged would overwrite the whole list with the filtered rows.
        filtering = true
        itemList.clear()
        itemList.addAll(rows)
        notifyDataSetChanged()
        filtering = false
    }

    override fun swapItems(items: List<GlobalSearchItem>?) {
        // The whole list becomes exactly the new rows, and null clears it before the base swap.
        wholeItemList.clear()
        if (items != null) wholeItemList.addAll(items)
        super.swapItems(items)
    }

    override fun getFilter(): Filter = object : Filter() {
        // The constraint is ignored, and the filter runs on a copy of the whole list taken when it
        // starts.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val rows = filterRows(ArrayList(wholeItemList))
            return FilterResults().apply {
                values = rows
                count = rows.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Publishing goes through showFiltered so the flag shields the whole list from the
            // resulting change.
            showFiltered(results.values as List<GlobalSearchItem>)
        }
    }

    /**
     * The row type doubles as the view type, so -1 selects the header layout.
     */
    override fun getItemViewType(position: Int): Int = itemList[position].searchItemType

    override fun initViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder =
        if (viewType == -1) {
            GlobalSearchHeaderViewHolder(inflateHolderView(parent, R.layout.item_global_search_header))
        } else {
            GlobalSearchViewHolder(inflateHolderView(parent, R.layout.item_global_search))
        }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val item = itemList[position]
        if (holder is GlobalSearchHeaderViewHolder) {
            holder.textHeader.text = (item as Header).name
            return
        }
        holder as GlobalSearchViewHolder
        // Holders are recycled, so the button is hidden first; only sessions and attendees who are
        // neither the user nor a friend show it again.
        holder.buttonAdd.visibility = View.GONE
        when (item) {
            is Session -> {
                holder.textName.text = item.name
                holder.textDetail.text = formatTime(item.startTime)
                // The label reflects the current join state, and the button stays disabled while a
                // join is in progress.
                holder.buttonAdd.setText(if (SessionHelper.isJoined(item)) R.string.search_leave else R.string.search_join)
                holder.buttonAdd.isEnabled = !item.isJoining
                holder.buttonAdd.visibility = View.VISIBLE
            }
            is Announcement -> {
                holder.textName.text = item.title
                holder.textDetail.text = item.body
            }
            is Attendee -> {
                holder.textName.text = item.profile.fullName
                // Only non-null, non-empty parts are joined, so a title "Engineer" with an empty
                // company shows "Engineer".
                holder.textDetail.text = listOfNotNull(item.profile.title, item.profile.company)
                    .filter { TextUtilsFrame.isNotEmpty(it) }.joinToString(", ")
                if (!item.profile.isMyself && !item.isFriend) {
                    val sent = item.isPending && item.isSourceMyself
                    // An inactive attendee gets contact; an active one whose pending request the
                    // user sent gets sent; anyone else gets add.
                    holder.buttonAdd.setText(if (!item.isActive) R.string.contact else if (sent) R.string.sent else R.string.add)
                    holder.buttonAdd.visibility = View.VISIBLE
                }
            }
            is Item -> {
                holder.textName.text = item.name
                holder.textDetail.text = item.info
            }
            is SocialAccount -> {
                holder.textName.text = AccountHelper.getFullDetail(item.typeId, item.detail)
                holder.textDetail.text = AccountHelper.getVisibleName(item.typeId)
            }
            is Region -> {
                holder.textName.text = item.name
                // Cleared so a recycled holder shows no leftover detail.
                holder.textDetail.text = ""
            }
        }
        holder.buttonAdd.setOnClickListener {
            // The position is read at click time, and a row no longer in the adapter or past the
            // list's end is ignored.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION && index < itemList.size) addClickListener?.onItemClicked(itemList[index])
        }
    }

    private fun formatTime(seconds: Long): String {
        // The time is taken as epoch seconds and shown in the given zone id, or the device zone
        // when none is given; an unknown id makes ZoneId.of throw. The pattern gives a short
        // weekday, day, short month and 24-hour time in the device locale.
        val zone = if (timezone != null) ZoneId.of(timezone) else ZoneId.systemDefault()
        return DateTimeFormatter.ofPattern("EEE d MMM, HH:mm", Locale.getDefault())
            .format(Instant.ofEpochSecond(seconds).atZone(zone))
    }
}
