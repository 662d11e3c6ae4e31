package com.zalviren.carbon.view.amazon.settings.language.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.utils.ViewUtils

class PlayerLanguageViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.textPlayerLanguage_PlayerLanguage)
    internal lateinit var textPlayerLanguage: TextView

    @BindView(R.id.imageCheck_PlayerLanguage)
    internal lateinit var imageCheck: ImageView

    /**
     * Draws one row. The selected language gets a bold label, and the same flag is passed to
     * ViewUtils.setVisible for the check icon.
     */
    fun onBind(playerLanguage: PlayerLanguage) {
        val selected = playerLanguage.isSelected
        textPlayerLanguage.text = playerLanguage.visibleLanguage
        // Both branches set the typeface, so a recycled holder that last showed the selected row
        // does not stay bold.
        textPlayerLanguage.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

        ViewUtils.setVisible(imageCheck, selected)
    }

}
