/*
 * Fills the shared landing row for each announcement, taking items from the base adapter's list
 * and leaving row taps to the listener passed to the base class. Only the time line is specific to
 * announcements: it is always shown and formatted from epoch seconds in a chosen zone.
 */
package com.zalviren.carbon.view.home.pages.events.announcements.adapter

import android.view.View
import android.view.ViewGroup
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Announcement
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Title, body and post time (in the event's timezone) of each announcement. */
class AnnouncementsAdapter(private val timezone: String?, itemClickListener: ItemClickListener<Announcement>) :
    BaseRecyclerAdapter<Announcement, LandingRowViewHolder>(itemClickListener) {

    /**
     * Each row inflates item_landing_row and wraps it in the shared three-text holder.
     */
    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        LandingRowViewHolder(inflateHolderView(parent, R.layout.item_landing_row))

    override fun onBindViewHolder(holder: LandingRowViewHolder, position: Int) {
        val announcement = itemList[position]
        holder.textTitle.text = announcement.title
        holder.textDetail.text = announcement.body
        // The time view is optional in this shared row, so each bind shows it explicitly.
        holder.textTime.visibility = View.VISIBLE
        // postTime is read as epoch seconds and placed in the event zone, or the device zone when
        // timezone is null; for example 0 in "UTC" with an English locale gives "Thu 1 Jan,
        // 00:00". A zone ID that ZoneId.of cannot parse throws while binding.
        holder.textTime.text = DateTimeFormatter.ofPattern("EEE d MMM, HH:mm", Locale.getDefault())
            .format(Instant.ofEpochSecond(announcement.postTime)
                .atZone(if (timezone != null) ZoneId.of(timezone) else ZoneId.systemDefault()))
    }
}
