// Shell: completed by issue 15 (polls).
package com.zalviren.carbon.view.event.polling

import com.drarerex.frame.view.activity.BaseActivity

class PollingNestActivity : BaseActivity() {

    class Builder : BaseActivity.CoreBuilder<Builder, PollingNestActivity>() {

        fun componentId(componentId: Long?): Builder = this

        override fun initClass(): Class<PollingNestActivity> = PollingNestActivity::class.java
    }
}
