/*
 * Hosts the group chat screen. The nested Builder writes six ids and a room name into the launch
 * Intent, initExtras reads them back, and onActivityCreated hands them to a
 * GroupChatToolbarFragment placed in R.id.frameGroupChat. Back presses reach that fragment first.
 * willSaveVariables registers three of the ids, and a callback can later write each one back.
 */
package com.zalviren.carbon.view.event.groupchat

import android.content.Intent
import android.os.Bundle

import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

class GroupChatActivity : SimpleActivity() {

    private var fragment: GroupChatToolbarFragment? = null

    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    private var itemId: Long? = null
    private var videoRoomId: Long? = null
    private var videoRoomName: String? = null

    /**
     * Collects the launch arguments. Each setter stores one value and returns the same Builder, so
     * calls can be chained; any value never set stays null.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, GroupChatActivity>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null
        private var itemId: Long? = null
        private var videoRoomId: Long? = null
        private var videoRoomName: String? = null


        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun sessionId(sessionId: Long): Builder {
            this.sessionId = sessionId
            return this
        }

        fun liveStreamId(liveStreamId: Long): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun itemId(itemId: Long): Builder {
            this.itemId = itemId
            return this
        }

        fun videoRoomId(videoRoomId: Long): Builder {
            this.videoRoomId = videoRoomId
            return this
        }

        fun videoRoomName(videoRoomName: String): Builder {
            this.videoRoomName = videoRoomName
            return this
        }

        override fun initClass(): Class<GroupChatActivity> {
            return GroupChatActivity::class.java
        }

        /**
         * Adds the six values to the Intent from super.addExtras, under the keys that initExtras
         * reads. For example, if only componentId(7) and sessionId(3) were called, then
         * liveStreamId, itemId, videoRoomId and videoRoomName are put as null.
         */
        override fun addExtras(extras: Intent?): Intent {
            val intent = super.addExtras(extras)

            intent.putExtra("componentId", componentId)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("liveStreamId", liveStreamId)
            intent.putExtra("itemId", itemId)
            intent.putExtra("videoRoomId", videoRoomId)
            intent.putExtra("videoRoomName", videoRoomName)

            return intent
        }

    }

    /**
     * Bundle.getLong and getString return the default when a key is absent or holds null. An unset
     * id therefore becomes -1 and an unset room name becomes the string "-1", so no field is null
     * after this call.
     */
    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)

        componentId = extras.getLong("componentId", -1L)
        sessionId = extras.getLong("sessionId", -1L)
        liveStreamId = extras.getLong("liveStreamId", -1L)
        itemId = extras.getLong("itemId", -1L)
        videoRoomId = extras.getLong("videoRoomId", -1L)
        videoRoomName = extras.getString("videoRoomName", "-1")
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_group_chat
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The !! calls below rely on initExtras having filled every field. A missing component id
        // reads back as -1; the other ids read back as -1 are passed to the fragment unchecked.
        if (componentId != -1L) {
            // The sub-component comes from EventLandingFragment. The parent container given here
            // is the same frame the fragment is placed into below.
            fragment = GroupChatToolbarFragment.Builder()
                    .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                    .componentId(componentId!!)
                    .sessionId(sessionId!!)
                    .liveStreamId(liveStreamId!!)
                    .itemId(itemId!!)
                    .videoRoomId(videoRoomId!!)
                    .videoRoomName(videoRoomName!!)
                    .parentBaseContainerId(R.id.frameGroupChat)
                    .build()

            // The fragment is kept in a field so that onBackPress can pass the back press to it.
            replaceFragment(R.id.frameGroupChat, fragment!!)
        } else {
            // No fragment is created on this path, so fragment stays null and onBackPress goes
            // straight to super.
            showToast(R.string.error_generic)
            finishActivity()
        }

    }

    override fun onBackPress() {
        // The fragment sees the back press first. super runs when there is no fragment, or when
        // FragmentHelper.onBackPressed does not return true for it.
        if (fragment?.let {
                    FragmentHelper.onBackPressed(it)
                } != true) {
            super.onBackPress()
        }
    }

    /**
     * Adds one VariableHolder for each saved id to the list from super. Each holder carries the
     * current value and a setter that casts the value it receives to Long and writes it to the
     * matching field.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolderList = super.willSaveVariables()

        variableHolderList.add(VariableHolder(componentId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                componentId = input as Long
            }
        }))

        variableHolderList.add(VariableHolder(sessionId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                sessionId = input as Long
            }
        }))

        variableHolderList.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long
            }
        }))


        return variableHolderList
    }

}
