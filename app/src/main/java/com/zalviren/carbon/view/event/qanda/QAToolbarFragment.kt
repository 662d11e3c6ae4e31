/*
 * Wraps the Q&A list in a toolbar screen. Its navigation icon and accessibility text depend on
 * whether the host activity is a QANestActivity. Builder receives the component, session and live
 * stream ids and looks up the event id from the component. onViewCreated then places a
 * QAListFragment built from all four ids into frame_q_a_list. The ids are saved with
 * willSaveVariables, so a recreated view builds the list again with the same values.
 */
package com.zalviren.carbon.view.event.qanda

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

class QAToolbarFragment : SimpleToolbarFragment() {

    private var eventId: Long? = null
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null


    override fun initBackStackCountLimitOnBackPress() = 1

    override fun initToolbarTitle(): String = ResourceHelper.getString(R.string.amazon_player_q_a)

    override fun initNavigationIconRes(): Int {
        // Choosing the icon also sets the matching accessibility description: back inside a
        // QANestActivity, close anywhere else.
        return if (baseActivity is QANestActivity) {
            toolbar.setNavigationContentDescription(R.string.accessibility_back)
            R.drawable.ic_arrow_back
        } else {
            toolbar.setNavigationContentDescription(R.string.accessibility_close)
            R.drawable.ic_close
        }
    }

    /**
     * Base navigation handling runs first, then activityBackPress closes the screen.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override fun initLayoutId() = R.layout.fragment_q_a_toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new list fragment is built on every view creation. If eventId or componentId is null
        // here, that list fragment shows an error and backs out.
        replaceFragment(
                R.id.frame_q_a_list,
                QAListFragment.Builder()
                        .eventId(eventId)
                        .componentId(componentId)
                        .sessionId(sessionId)
                        .liveStreamId(liveStreamId)
                        .build())
    }

    /**
     * Uses the same order and restore lambdas as QAListFragment.willSaveVariables.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        variableHolderList.add(VariableHolder(eventId) { input -> eventId = input as Long })
        variableHolderList.add(VariableHolder(componentId) { input -> componentId = input as Long })
        variableHolderList.add(VariableHolder(sessionId) { input -> sessionId = input as Long })
        variableHolderList.add(VariableHolder(liveStreamId) { input -> liveStreamId = input as Long })
        return variableHolderList
    }


    class Builder : BaseFragment.CoreBuilder<Builder, QAToolbarFragment>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null
        private var eventId: Long? = null

        /**
         * Takes a non-null id, unlike the other setters.
         */
        fun componentId(componentId: Long) = apply { this.componentId = componentId }

        fun sessionId(sessionId: Long?) = apply { this.sessionId = sessionId }

        fun liveStreamId(liveStreamId: Long?) = apply { this.liveStreamId = liveStreamId }

        override fun initClass(): Class<QAToolbarFragment> = QAToolbarFragment::class.java

        override fun build(): QAToolbarFragment {
            val destinationFragment = super.build()
            destinationFragment.componentId = componentId
            destinationFragment.liveStreamId = liveStreamId
            destinationFragment.sessionId = sessionId
            // The event id is taken from the component
            eventId = componentId?.run { ComponentHelper.getComponent(this) }?.eventId
            // eventId stays null when componentId is null or getComponent returns null. The list
            // fragment then refuses to load.
            destinationFragment.eventId = eventId
            return destinationFragment
        }
    }
}
