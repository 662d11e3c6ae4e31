/*
 * Binds each poll row by rebuilding its option views from scratch, choosing radio buttons or
 * result lines per poll. A pick is kept on the Poll object itself as selectedOption rather than in
 * the view, so every bind rebuilds the checked state from it. The submit button hands only the
 * poll to the listener; the adapter sends no request itself.
 */
package com.zalviren.carbon.view.event.polling.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Poll

/**
 * A poll the user can still vote in shows its options to pick and a submit button (which hands the poll to the
 * listener); a closed or answered poll shows its results.
 */
class PollsAdapter(private val listener: ItemClickListener<Poll>) : BaseRecyclerAdapter<Poll, PollsAdapter.PollViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        PollViewHolder(inflateHolderView(parent, R.layout.item_poll))

    override fun onBindViewHolder(holder: PollViewHolder, position: Int) {
        val poll = itemList[position]
        holder.textQuestion.text = poll.question
        holder.groupOptions.setOnCheckedChangeListener(null)
        // Option views are rebuilt on every bind because a recycled row may have held a poll with
        // different options or a different state.
        holder.groupOptions.removeAllViews()
        // Voting is offered only when the state string is exactly "open" and no vote is recorded.
        // Any other state, or a recorded vote, shows result lines instead.
        val canVote = poll.pollState == "open" && poll.votedOptionId == null
        for (option in poll.options) {
            if (canVote) {
                holder.groupOptions.addView(RadioButton(holder.itemView.context).apply {
                    // Each radio button gets a fresh view id, which RadioGroup relies on to keep a
                    // single button checked.
                    id = View.generateViewId()
                    text = option.name
                    isChecked = poll.selectedOption?.id == option.id
                    // A click only records the option on the poll; nothing is sent until submit.
                    setOnClickListener { poll.selectedOption = option }
                })
            } else {
                holder.groupOptions.addView(TextView(holder.itemView.context).apply {
                    // The option the user voted for gets a check mark after its result text.
                    val mark = if (poll.votedOptionId == option.id) " ✓" else ""
                    text = ResourceHelper.getString(R.string.polling_result, option.name, option.voteCount) + mark
                })
            }
        }
        holder.buttonSubmit.visibility = if (canVote) View.VISIBLE else View.GONE
        // The listener is set even when the button is hidden. It passes the whole poll, so the
        // picked option has to be read from selectedOption.
        holder.buttonSubmit.setOnClickListener { listener.onItemClicked(poll) }
    }

    class PollViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val textQuestion: TextView = itemView.findViewById(R.id.text_poll_question)
        val groupOptions: RadioGroup = itemView.findViewById(R.id.group_poll_options)
        val buttonSubmit: Button = itemView.findViewById(R.id.button_poll_submit)
    }
}
