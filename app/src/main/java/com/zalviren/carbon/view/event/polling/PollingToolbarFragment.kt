/*
 * Hosts the polling list inside a screen with a toolbar and carries the same four ids through to
 * the list fragment. Its builder takes a component id plus optional session and live-stream ids,
 * and derives the event id from the component. The fragment registers all four ids for save and
 * restore. When its view is created, it places a newly built PollingListFragment in the list
 * frame, and the navigation button leaves through activityBackPress.
 */
package com.zalviren.carbon.view.event.polling

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

class PollingToolbarFragment : SimpleToolbarFragment() {

    private var eventId: Long? = null
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    /**
     * Gives the base toolbar fragment a back-stack count limit of 1 to use when back is pressed.
     */
    override fun initBackStackCountLimitOnBackPress() = 1

    override fun initLayoutId() = R.layout.fragment_polling_toolbar

    override fun initNavigationIconRes(): Int {
        // Inside PollingNestActivity the toolbar shows a back arrow described as back. In any
        // other host it shows a close icon described as close. The content description is set
        // before the icon resource is returned.
        return if (baseActivity is PollingNestActivity) {
            toolbar.setNavigationContentDescription(R.string.accessibility_back)
            R.drawable.ic_arrow_back
        } else {
            toolbar.setNavigationContentDescription(R.string.accessibility_close)
            R.drawable.ic_close
        }
    }

    override fun initToolbarTitle(): String = ResourceHelper.getString(R.string.polling_title)

    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new list fragment is built each time this view is created, and it receives the ids
        // this fragment holds at that moment.
        replaceFragment(R.id.frame_polling_list,
                PollingListFragment.Builder()
                        .eventId(eventId)
                        .componentId(componentId)
                        .sessionId(sessionId)
                        .liveStreamId(liveStreamId)
                        .build())
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        // This uses the same save and restore pairing as the list fragment, so both fragments keep
        // matching ids.
        return super.willSaveVariables().apply {
            add(VariableHolder(eventId) {
                eventId = it as Long
            })

            add(VariableHolder(componentId) {
                componentId = it as Long
            })

            add(VariableHolder(sessionId) {
                sessionId = it as Long
            })

            add(VariableHolder(liveStreamId) {
                liveStreamId = it as Long
            })
        }
    }

    /**
     * There is no eventId setter, so this builder's eventId field is written only inside build.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PollingToolbarFragment>() {
        private var eventId: Long? = null
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        /**
         * Unlike in the list builder, componentId here takes a non-null Long, but the field stays
         * null until this is called.
         */
        fun componentId(componentId: Long) = apply {
            this.componentId = componentId
        }

        fun sessionId(sessionId: Long?) = apply {
            this.sessionId = sessionId
        }

        fun liveStreamId(liveStreamId: Long?) = apply {
            this.liveStreamId = liveStreamId
        }

        override fun initClass() = PollingToolbarFragment::class.java

        override fun build(): PollingToolbarFragment {
            return super.build().apply {
                componentId = this@Builder.componentId
                liveStreamId = this@Builder.liveStreamId
                // If componentId is null or the lookup yields nothing, eventId becomes null, and
                // the list fragment then shows a snackbar and backs out. The also step copies the
                // resolved value back into the builder's own field.
                sessionId = this@Builder.sessionId
                // The event id is resolved from the component
                eventId = this@Builder.componentId
                        ?.run { ComponentHelper.getComponent(this) }
                        ?.run { eventId }
                        .also { this@Builder.eventId = it }
            }
        }
    }
}
