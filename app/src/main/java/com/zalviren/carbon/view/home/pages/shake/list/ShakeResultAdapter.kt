/*
 * Shows a shake result list of header rows and user rows, and styles each user row from the
 * connection stored in Realm for that user. On construction it opens a default Realm and loads the
 * last RealmMyEvents result. It copies that result's events into a local list, and copies them
 * again on every Realm change, asking for a full redraw each time. View type 1 builds header rows;
 * every other type builds attendee rows. An attendee row sends add-button clicks and whole-row
 * clicks to two separate listeners. unbindAdapter must be called to drop the change listener and
 * close the Realm opened here.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Header
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.HeaderViewHolder
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.AttendeeViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import io.realm.Realm
import io.realm.RealmResults

class ShakeResultAdapter internal constructor(shakerResultItemList: ArrayList<ShakerResultItem>,
                                              private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<ShakerResultItem>,
                                              private val addClickListener: BaseRecyclerAdapter.ItemClickListener<ShakerResultItem>) : BaseRecyclerAdapter<ShakerResultItem, BaseRecyclerViewHolder> (shakerResultItemList) {

    /**
     * Holds the events of the last stored RealmMyEvents entry; assignMyEventList clears and
     * refills it.
     */
    private val myJoinedEventList: ArrayList<Event>
    /**
     * Kept as a field so the change listener registered in init can be removed in unbindAdapter.
     */
    private val realmMyEventsHolder: RealmResults<RealmMyEvents>
    /**
     * Opened in init and closed in unbindAdapter; onBindUser also uses it for connection lookups.
     */
    private val realm: Realm

    init {
        this.realm = Realm.getDefaultInstance()
        this.myJoinedEventList = ArrayList()
        this.realmMyEventsHolder = RealmInteractorImpl.getLastResult(realm, RealmMyEvents::class.java)
        assignMyEventList(realmMyEventsHolder)
        // Re-runs assignMyEventList whenever the stored events change, so the copied list and the
        // redraw follow Realm updates.
        realmMyEventsHolder.addChangeListener { realmMyEvents ->
            Logger.log(TAG, "onChange() called with: realmMyEventsHolder = [$realmMyEvents]")
            assignMyEventList(realmMyEvents)
        }
    }

    override fun onBindViewHolder(baseHolder: BaseRecyclerViewHolder, position: Int) {
        val shakerResultItem = itemList[position]
        if (shakerResultItem != null) {
            // item type 1 is a header
            if (shakerResultItem.itemType == 1) {
                val header = shakerResultItem as Header
                val holder = baseHolder as HeaderViewHolder
                holder.textHeader.text = header.name
                holder.textHeader.isAllCaps = true
            } else {
                // Every non-header type is cast to ShakerUser, so an item of any other class fails
                // here with a ClassCastException.
                val shakerUser = shakerResultItem as ShakerUser
                onBindUser(shakerUser, baseHolder as AttendeeViewHolder)
            }
        }
    }

    /**
     * Synchronized so that the first fill and a listener-driven refill cannot interleave their
     * clear and addAll on the shared list.
     */
    @Synchronized
    private fun assignMyEventList(realmMyEvents: RealmResults<RealmMyEvents>?) {
        myJoinedEventList.clear()
        // A null or empty result leaves the list empty. Otherwise only the last entry counts: with
        // three stored entries, only the third one's events are copied.
        if (ListUtils.isNotEmpty(realmMyEvents)) {
            val myEvent = realmMyEvents?.last()
            myEvent?.events?.let { myJoinedEventList.addAll(ArrayList(it)) }
        }
        // Requests a redraw even when the list ended up empty.
        postNotifyDataSetChanged()
    }

    private fun onBindUser(user: ShakerUser, holder: AttendeeViewHolder) {

        GlideProvider.load(holder.imageAvatar.context,
                user.pictureUrl,
                holder.imageAvatar,
                RequestOptions.circleCropTransform(),
                RequestOptions().placeholder(R.drawable.ic_placeholder_avatar))

        // setup
        holder.textFullName.text = user.fullName
        TextUtilsFrame.setTextOrHide(user.title, holder.textTitle)
        TextUtilsFrame.setTextOrHide(user.company, holder.textCompany)

        // unknown users get no connection actions
        val profile = Profile.fromShakerUser(user)
        // Unknown profiles hide both the add button and the friend block, and return before any
        // Realm lookup.
        if (profile.isUnknown) {
            holder.textAddCheck.visibility = View.GONE
            holder.linearAttendeeFriend.visibility = View.GONE
            return
        }

        // if friend
        val stepRealmConnection = ConnectionHelper.getConnectionByUserId(realm, user.id)
        // A stored friend connection hides the add button and shows the time since connectedAt.
        // The meeting, note and bookmark icons each appear only when that flag holds on the
        // connection.
        if (stepRealmConnection != null && stepRealmConnection.isFriend) {
            holder.textAddCheck.visibility = View.GONE
            // The added date is built from the current chat time and the connection's connectedAt,
            // both passed through DateHelper.toDate.
            holder.textAddedDate.text = DateHelper.getTimeAgo(
                    DateHelper.toDate(ChatHelper.getNowForChat()),
                    DateHelper.toDate(stepRealmConnection.connectedAt))
            holder.imageOneToOne.visibility = if (stepRealmConnection.hasMeeting()) View.VISIBLE else View.GONE
            holder.imageNote.visibility = if (stepRealmConnection.hasNote()) View.VISIBLE else View.GONE
            holder.imageFavorite.visibility = if (stepRealmConnection.isBookmarked) View.VISIBLE else View.GONE
            holder.linearAttendeeFriend.visibility = View.VISIBLE
        } else {
            // Covers both a missing connection and a non-friend one. isPending defaults to false
            // when nothing is stored, which gives the Add state.
            holder.linearAttendeeFriend.visibility = View.GONE
            // setup sent & add
            val isPending = stepRealmConnection?.isPending ?: false
            setupTextAddCheck(holder, isPending, stepRealmConnection)
        }
    }

    private fun setupTextAddCheck(holder: AttendeeViewHolder, isPending: Boolean, stepRealmConnection: Connection?) {
        // The "sent" look needs all three conditions: a pending request, a known connection, and
        // the request coming from the current user. A pending request from the other side still
        // shows Add.
        holder.textAddCheck.setBackgroundResource(
                if (isPending && stepRealmConnection != null && stepRealmConnection.isSourceMyself)
                    R.drawable.bg_rounded_attendee_action_sent
                else
                    R.drawable.bg_rounded_attendee_action)

        val textRes: Int
        val drawableStartRes: Int
        // This repeats the background condition, so the text, icon and background always agree.
        if (isPending && stepRealmConnection != null && stepRealmConnection.isSourceMyself) {
            textRes = R.string.sent
            drawableStartRes = R.drawable.ic_play_dark_grey
        } else {
            textRes = R.string.add
            drawableStartRes = R.drawable.ic_add_dark_grey
        }
        holder.textAddCheck.setText(textRes)
        holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(drawableStartRes), null, null, null)
        // Made visible explicitly because the unknown-user and friend branches hide it, and a
        // recycled row may still be hidden.
        holder.textAddCheck.visibility = View.VISIBLE
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type is the view type, so initViewHolder and onBindViewHolder both branch
        // on the same value 1.
        return itemList[position].itemType
    }

    override fun initViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return if (viewType == 1) {
            HeaderViewHolder(inflateHolderView(parent, R.layout.item_header))
        } else {
            val holder = AttendeeViewHolder(inflateHolderView(parent, R.layout.item_attendee))
            // Listeners are attached once, when the holder is created, not on every bind. The add
            // button goes to addClickListener and the whole row goes to itemClickListener.
            ListUtils.setOnItemClickListener(holder.textAddCheck, holder, addClickListener, itemList)
            ListUtils.setOnItemClickListener(holder.itemView, holder, itemClickListener, itemList)
            holder
        }
    }

    override fun unbindAdapter() {
        // The listener is removed before the Realm is closed, and the base unbind runs last.
        RealmInteractorImpl.removeAllChangeListeners(realmMyEventsHolder)
        RealmInteractorImpl.closeRealmInstance(realm)
        super.unbindAdapter()
    }
}
