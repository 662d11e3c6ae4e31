/*
 * Binds each question in the base adapter's itemList to a row showing its body and its author. The
 * holder looks up both text views once, when the row is inflated, so binding only sets text.
 */
package com.zalviren.carbon.view.event.qanda.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Question

class QAListAdapter : BaseRecyclerAdapter<Question, QAListAdapter.QuestionViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionViewHolder(inflateHolderView(parent, R.layout.item_question))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = itemList[position]
        holder.textBody.text = question.body
        // An anonymous question never shows its user name, even when one is set, and a null name
        // also falls back to the anonymous label.
        holder.textAuthor.text = if (question.isAnonymous || question.userName == null)
            ResourceHelper.getString(R.string.qa_anonymous) else question.userName
    }

    class QuestionViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val textBody: TextView = itemView.findViewById(R.id.text_question_body)
        val textAuthor: TextView = itemView.findViewById(R.id.text_question_author)
    }
}
