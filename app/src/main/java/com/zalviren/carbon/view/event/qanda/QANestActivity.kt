// Shell: completed by issue 15 (Q&A).
package com.zalviren.carbon.view.event.qanda

import com.drarerex.frame.view.activity.BaseActivity

class QANestActivity : BaseActivity() {

    class Builder : BaseActivity.CoreBuilder<Builder, QANestActivity>() {

        fun componentId(componentId: Long?): Builder = this

        override fun initClass(): Class<QANestActivity> = QANestActivity::class.java
    }
}
