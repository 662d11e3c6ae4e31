/*
 * Binds event search rows and shows a join image only for events missing from the user's joined
 * list, which the adapter copies from stored RealmMyEvents results. The constructor opens the
 * default Realm, fills the joined list from the last stored record, and listens for changes so it
 * can refill that list. Each bind then checks the row's event against the list. unbindAdapter
 * removes that listener and closes the Realm opened here.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.ListUtils

import io.realm.Realm
import io.realm.RealmResults

class SearchEventAdapter(
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<Event>,
    private val joinClickListener: BaseRecyclerAdapter.ItemClickListener<Event>
) : BaseEventListAdapter<LineEventListViewHolder>(itemClickListener) {
    private val realm: Realm
    private val realmMyEventsHolder: RealmResults<RealmMyEvents>
    /**
     * Copy of the events in the last RealmMyEvents record, rebuilt on each change and read on each
     * bind; both methods lock on this adapter.
     */
    private val myJoinedEventList: ArrayList<Event>

    init {
        realm = Realm.getDefaultInstance()
        realmMyEventsHolder = RealmInteractorImpl.getLastResult(realm, RealmMyEvents::class.java)
        this.myJoinedEventList = ArrayList()
        assignMyEventList(realmMyEventsHolder)
        // Refills the joined list whenever the stored results change, so join images follow later
        // changes until unbindAdapter removes this listener.
        realmMyEventsHolder.addChangeListener { changedRealmEventList ->
            Logger.log(TAG, "onChange() called with: changedRealmEventList = [" + changedRealmEventList + "]")
            assignMyEventList(changedRealmEventList)
        }
    }

    override fun initViewHolder(parent: ViewGroup, viewType: Int): LineEventListViewHolder {
        return LineEventListViewHolder(inflateHolderView(parent, initViewHolderLayoutId(viewType)))
    }

    public override fun onBindViewHolder(holder: LineEventListViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base binding, so the join image state is set for the event at this
        // position.
        checkEventStatus(itemList[position], holder)
    }

    @Synchronized
    private fun assignMyEventList(realmMyEventsHolder: RealmResults<RealmMyEvents>) {
        // Cleared first so an empty result leaves no joined events; for example, once no record
        // remains, every row shows the join image.
        myJoinedEventList.clear()
        if (ListUtils.isNotEmpty(realmMyEventsHolder)) {
            // Only the last record is read; its events are copied into a new ArrayList before
            // adding, so the snapshot is a separate list.
            realmMyEventsHolder.last().let { myEvents ->
                myEvents?.events?.let { events ->
                    myJoinedEventList.addAll(ArrayList(events))
                }
            }
        }
        // Redraws the rows so each join image matches the refilled list.
        postNotifyDataSetChanged()
    }

    @Synchronized
    private fun checkEventStatus(event: Event, holder: LineEventListViewHolder) {
        // Relies on Event equality: a row counts as joined only when equals matches one of the
        // stored events.
        val isEventJoined = myJoinedEventList.contains(event)
        if (isEventJoined)
            holder.imageJoin.visibility = View.GONE
        else {
            holder.imageJoin.visibility = View.VISIBLE
            // Tapping the image passes this row's event to joinClickListener.
            holder.imageJoin.setOnClickListener { v -> joinClickListener.onItemClicked(event) }
        }
        // The accessibility label follows the same joined check: the unjoin text for joined
        // events, the join text otherwise.
        holder.imageJoin.contentDescription = ResourceHelper.getString(if (isEventJoined) R.string.accessibility_unjoin else R.string.accessibility_join)
    }

    override fun initEventImageUrl(event: Event): String {
        return event.pictureUrl
    }

    @DrawableRes
    override fun initEventPlaceholderDrawableRes(): Int {
        return R.drawable.ic_placeholder_event_small
    }

    override fun initViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_event_search
    }

    override fun loadUrl(imageEvent: ImageView, url: String) {
        // Loads the event picture with the small event placeholder and corners rounded by
        // search_event_image_radius.
        GlideProvider.load(imageEvent.context, url, imageEvent, RequestOptions.placeholderOf(initEventPlaceholderDrawableRes()), GlideProvider.roundedCorners(R.dimen.search_event_image_radius))
    }

    /**
     * Detaches the change listener before closing the Realm it reads from, then lets the base
     * adapter unbind.
     */
    public override fun unbindAdapter() {
        RealmInteractorImpl.removeAllChangeListeners(realmMyEventsHolder)
        RealmInteractorImpl.closeRealmInstance(realm)
        super.unbindAdapter()
    }
}
