/*
 * Shows the polls of one event component in a recycler list and passes user actions to an injected
 * presenter. A builder hands over the event, component, session and live-stream ids. They are
 * copied into private fields, registered for save and restore, and checked when the view is
 * created, before the presenter loads the list. Injection comes from a polling subcomponent that
 * is created lazily from the event landing subcomponent. Tapping a poll sends its selected option
 * to the presenter, and retry asks it to refresh.
 */
package com.zalviren.carbon.view.event.polling

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.view.event.polling.adapter.PollsAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class PollingListFragment :
    BaseListFragment<Poll, RecyclerView, PollsAdapter, PollingListFragmentView, PollingListFragmentPresenter>(),
    PollingListFragmentView {

    @BindView(R.id.msfl_polling_list)
    internal lateinit var msflPollingList: MultiStateFrameLayout

    @BindView(R.id.recycler_polling_list)
    internal lateinit var recyclerPollingList: RecyclerView

    @Inject
    internal lateinit var presenterPolling: PollingListFragmentPresenter

    private var pollingSubComponent: PollingSubComponent? = null

    private var eventId: Long? = null
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initPresenter() = presenterPolling

    override fun initRecyclerAdapter(): PollsAdapter {
        // A tap on a null poll is ignored, and a poll whose pollState is "ongoing" returns early.
        // Any other poll is submitted only when it has a selectedOption, so a tap with nothing
        // chosen sends nothing.
        return PollsAdapter(object : BaseRecyclerAdapter.ItemClickListener<Poll> {
            override fun onItemClicked(poll: Poll?) {
                super.onItemClicked(poll)

                poll?.let {
                    if (poll.pollState == "ongoing") {
                        return
                    }

                    poll.selectedOption?.let {
                        presenter.submitAnswer(poll, it)
                    }
                }
            }
        })
    }

    @Synchronized
    private fun getPollingSubComponent(): PollingSubComponent {
        if (pollingSubComponent == null) {
            pollingSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createPollingSubComponent(PollingModule())
        }
        return pollingSubComponent!!
    }

    /**
     * Returns a new ArrayList copied from the adapter's items, so callers that change the result
     * leave the adapter's own list untouched.
     */
    override fun getItemList() = ArrayList(listadapter.itemList)

    override fun initBaseView() = this

    override fun initDagger() {
        super.initDagger()
        // Injection fills presenterPolling, which initPresenter hands back as this fragment's
        // presenter.
        getPollingSubComponent().inject(this)
    }

    override fun initItemAnimator(): RecyclerView.ItemAnimator? = null

    override fun initItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun initLayoutId() = R.layout.fragment_polling_list

    override fun initMultiStateLayout() = msflPollingList

    override fun initRecyclerView() = recyclerPollingList

    override fun onRetry() {
        // The base retry handling runs first, then the presenter reloads through refresh.
        super.onRetry()
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Event and component ids are required and must be positive, while session and live-stream
        // ids may stay null. For example, a componentId of 0 or null skips loading, shows a
        // try-again snackbar and leaves the screen.
        if (eventId != null && eventId!! > 0 && componentId != null && componentId!! > 0) {
            presenter.initPollingList(
                    eventId!!,
                    componentId!!,
                    sessionId,
                    liveStreamId
            )
        } else {
            showSnackbarError(R.string.please_try_again)
            baseActivity.onBackPressed()
        }
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        // Each holder pairs a current id with a callback that writes a restored value back into
        // the same field, so the base fragment can save each id and put it back.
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

    class Builder : BaseFragment.CoreBuilder<Builder, PollingListFragment>() {

        private var eventId: Long? = null
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        override fun initClass(): Class<PollingListFragment> {
            return PollingListFragment::class.java
        }

        override fun build(): PollingListFragment {
            // Both flags are set on the builder before super.build() creates the fragment:
            // animation is turned off and isInsider is set to true.
            isAnimationActive(false)
            isInsider(true)

            // The apply block copies the builder's ids into the new fragment's private fields,
            // which the nested Builder can reach directly.
            return super.build().apply {
                componentId = this@Builder.componentId
                liveStreamId = this@Builder.liveStreamId
                sessionId = this@Builder.sessionId
                this.eventId = this@Builder.eventId
            }
        }

        /**
         * Each setter returns the builder for chaining, and passing null leaves that id unset.
         */
        fun componentId(componentId: Long?) = apply { this.componentId = componentId }

        fun sessionId(sessionId: Long?) = apply { this.sessionId = sessionId }

        fun liveStreamId(liveStreamId: Long?) = apply { this.liveStreamId = liveStreamId }

        fun eventId(eventId: Long?) = apply { this.eventId = eventId }
    }
}
