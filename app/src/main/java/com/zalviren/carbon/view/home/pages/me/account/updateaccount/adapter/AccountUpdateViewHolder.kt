/*
 * Account row for the update screen, with separate ComposeViews for the detail item, an edit icon
 * and a delete icon. The override keeps reading the inherited name and drawableResourceId state,
 * so the base updateContent still refreshes the detail item after initComposeContent has run.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter

import android.view.View
import androidx.compose.ui.platform.ComposeView
import butterknife.BindView
import com.zalviren.carbon.R2
import com.zalviren.carbon.provider.widget.AccountDetailItemView
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder

class AccountUpdateViewHolder(itemView: View) : AccountListViewHolder(itemView) {

    @BindView(R2.id.composeDeleteContainer)
    internal lateinit var composeDeleteContainer: ComposeView

    @BindView(R2.id.composeEditContainer)
    internal lateinit var composeEditContainer: ComposeView

    /**
     * Replaces the base content without calling super, so composeContainer shows
     * AccountDetailItemView instead of AccountItemView.
     */
    override fun initComposeContent() {
        composeContainer.setContent {
            AccountDetailItemView(
                name = name,
                drawableResourceId = drawableResourceId,
                iconSpacing = 6f
            )
        }

        composeEditContainer.setContent {
            EditIcon()
        }

        composeDeleteContainer.setContent {
            DeleteIcon()
        }
    }
}
