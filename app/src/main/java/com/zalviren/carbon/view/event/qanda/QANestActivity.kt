/*
 * Hosts the Q&A screen in an activity of its own. The Builder stores the component and session ids
 * as intent extras, with -1 standing in for null. onActivityCreated turns them back into a Q&A
 * fragment, and only when there is no saved state, so recreation keeps the existing fragment.
 */
package com.zalviren.carbon.view.event.qanda

import android.content.Intent
import android.os.Bundle
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity
import com.zalviren.carbon.R

/**
 * The questions of a component, or of one of its sessions, on a screen of their own.
 */
class QANestActivity : SimpleActivity() {

    override fun initLayoutId() = R.layout.activity_q_a_nest

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) {
            // The session id is kept only when it is above 0, so the -1 written for none reaches
            // the fragment as null. The component id goes through unchanged, even when it is -1.
            replaceFragment(R.id.frame_q_a_nest, QAToolbarFragment.Builder()
                .componentId(intent.getLongExtra(COMPONENT_ID, -1L))
                .sessionId(intent.getLongExtra(SESSION_ID, -1L).takeIf { it > 0 })
                .build())
        }
    }

    class Builder : BaseActivity.CoreBuilder<Builder, QANestActivity>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        fun sessionId(sessionId: Long?): Builder = apply { this.sessionId = sessionId }

        override fun initClass(): Class<QANestActivity> = QANestActivity::class.java

        /**
         * Null ids become -1 so each extra is a plain long. For example, componentId(null) is
         * written as -1 and reaches the fragment as -1.
         */
        override fun addExtras(extras: Intent?): Intent =
            super.addExtras(extras).putExtra(COMPONENT_ID, componentId ?: -1L).putExtra(SESSION_ID, sessionId ?: -1L)
    }

    companion object {
        private const val COMPONENT_ID = "component_id"
        private const val SESSION_ID = "session_id"
    }
}
