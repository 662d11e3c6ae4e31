/*
 * Shows one account row of a recycler list by drawing AccountItemView with Compose inside the
 * bound composeContainer. name and drawableResourceId are Compose snapshot state, so
 * initComposeContent installs the content once and each later updateContent only changes that
 * state, which makes the composition redraw with the new values.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter

import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import butterknife.BindView
import com.zalviren.carbon.R2
import com.zalviren.carbon.provider.widget.AccountItemView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

open class AccountListViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R2.id.composeContainer)
    internal lateinit var composeContainer: ComposeView

    var name by mutableStateOf("")
    /**
     * Stays -1 until updateContent supplies a real drawable id.
     */
    var drawableResourceId by mutableStateOf(-1)

    init {
        // Keeps the composition alive until the lifecycle of the view tree is destroyed, not just
        // until the row view is detached.
        composeContainer.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    open fun initComposeContent() {
        composeContainer.setContent {
            AccountItemView(
                name = name,
                drawableResourceId = drawableResourceId
            )
        }
    }

    fun updateContent(name: String, drawableResourceId: Int) {
        this.name = name
        this.drawableResourceId = drawableResourceId
    }
}
