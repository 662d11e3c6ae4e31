/*
 * Base adapter for event rows. It binds each event's name, a date line and its picture.
 * Overridable hooks choose the row layout, the image URL, the placeholder and how the image loads.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper

/**
 * Rows of events: picture, name, and the dates (or "Community").
 */
abstract class BaseEventListAdapter<VH : EventListViewHolder>(itemClickListener: BaseRecyclerAdapter.ItemClickListener<Event>) :
    BaseRecyclerAdapter<Event, VH>(itemClickListener) {

    @LayoutRes
    open fun initViewHolderLayoutId(viewType: Int): Int = R.layout.item_event_list

    override fun onBindViewHolder(holder: VH, position: Int) {
        // itemList is the base adapter's backing list, indexed by adapter position.
        val event = itemList[position]
        holder.textEventTitle.text = event.name
        val location = event.eventLocation
        // Community events show the community string whatever their dates. Other events show a
        // formatted range only when both start and end times are set. Otherwise the text is
        // cleared to null, so a recycled row keeps no old date.
        holder.textEventDate.text = when {
            EventHelper.isEventCommunity(event) -> ResourceHelper.getString(R.string.community)
            location?.startTime != null && location.endTime != null -> DateHelper.formatDateRange(location.startTime, location.endTime, location.timezone)
            else -> null
        }
        loadUrl(holder.imageEvent, initEventImageUrl(event))
    }

    /**
     * A null picture URL becomes an empty string, so loadUrl always receives a non-null value.
     */
    open fun initEventImageUrl(event: Event): String = event.pictureUrl ?: ""

    @DrawableRes
    open fun initEventPlaceholderDrawableRes(): Int = R.drawable.ic_placeholder_event_small

    open fun loadUrl(imageEvent: ImageView, url: String) {
        // The placeholder comes from the overridable hook, so subclasses can change it without
        // reimplementing loading.
        GlideProvider.load(imageEvent.context, url, imageEvent, RequestOptions.placeholderOf(initEventPlaceholderDrawableRes()))
    }
}
