/*
 * Shows the questions of an event component in a list and lets the user submit new ones from a
 * MessageInput at the bottom. The event, component, session and live stream ids arrive through
 * Builder and are kept across recreation with willSaveVariables. In onViewCreated, the event and
 * component ids are checked, the input is wired to presenter.askQuestion, and presenter.initQaList
 * starts loading. The presenter is injected from a QASubComponent built on EventLandingFragment's
 * subcomponent, and it drives the screen back through the QAListFragmentView calls implemented
 * here.
 */
package com.zalviren.carbon.view.event.qanda

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.view.event.qanda.adapter.QAListAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageInput
import javax.inject.Inject

class QAListFragment : BaseListFragment<Question, RecyclerView, QAListAdapter, QAListFragmentView, QAListFragmentPresenter>(), QAListFragmentView {
    /**
     * Filled by getQaSubComponent().inject(this) in initDagger, and handed to the base class
     * through initPresenter.
     */
    @Inject
    internal lateinit var presenterQA: QAListFragmentPresenter

    @BindView(R2.id.message_input)
    internal lateinit var messageInput: MessageInput
    /**
     * Its visibility, set by updateAnonymousViewVisibility, decides whether switchAnonymous is
     * read at all when a question is sent.
     */
    @BindView(R2.id.view_anonymous_check)
    internal lateinit var viewAnonymousCheck: View
    @BindView(R2.id.switch_anonymous)
    internal lateinit var switchAnonymous: SwitchCompat

    @BindView(R2.id.recycler_q_a_list)
    internal lateinit var recyclerQAList: RecyclerView
    @BindView(R2.id.msfl_q_a_list)
    internal lateinit var msflQAList: MultiStateFrameLayout

    /**
     * Created on first use by getQaSubComponent and reused after that, so one fragment instance
     * injects from a single subcomponent.
     */
    private var qaSubComponent: QASubComponent? = null

    /**
     * eventId and componentId must both be non-null and above zero, or onViewCreated leaves the
     * screen. sessionId and liveStreamId may stay null and are passed to initQaList as they are.
     */
    private var eventId: Long? = null
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null


    override fun initPresenter() = presenterQA

    override fun initLayoutId() = R.layout.fragment_q_a_list

    override fun initMultiStateLayout() = msflQAList

    override fun initEndlessScrollListener() = simpleEndlessScrollListener

    override fun initRecyclerView() = recyclerQAList

    override fun initRecyclerAdapter() = QAListAdapter()

    override fun initItemDecoration() = null

    override fun initItemAnimator() = null

    override fun initBaseView() = this

    override fun initDagger() {
        super.initDagger()
        getQaSubComponent().inject(this)
    }

    /**
     * Synchronized so that two callers cannot both see null and create two subcomponents. It needs
     * EventLandingFragment.getEventLandingSubComponent() to be usable when first called.
     */
    @Synchronized
    private fun getQaSubComponent(): QASubComponent {
        if (qaSubComponent == null)
            qaSubComponent = EventLandingFragment.getEventLandingSubComponent().createQASubComponent(QAModule())

        return qaSubComponent!!
    }

    /**
     * Overwrites whatever text is in the input field with questionText.
     */
    override fun fillBackMessageInput(questionText: String) {
        messageInput.inputEditText.setText(questionText)
    }

    /**
     * Returns a new ArrayList, so adding or removing items in the result leaves the adapter's list
     * unchanged. The Question objects themselves are shared.
     */
    override fun getItemList(): ArrayList<Question> {
        return ArrayList(listadapter.itemList)
    }

    /**
     * True only for a LinearLayoutManager whose first completely visible position is below 1. For
     * example, 0 gives true and 3 gives false. -1, which is returned when no item is completely
     * visible, such as in an empty list, also gives true.
     */
    override fun isFirstItemCompletelyVisible() = synchronized(this) {
        val layoutManager = listRv.layoutManager
        layoutManager is LinearLayoutManager && layoutManager.findFirstCompletelyVisibleItemPosition() < 1
    }

    /**
     * After the base retry handling, the list is reloaded through presenter.refresh.
     */
    override fun onRetry() {
        super.onRetry()
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, eventId 12 with componentId 0 fails this check and closes the screen
        // without loading.
        if (eventId != null && eventId!! > 0 && componentId != null && componentId!! > 0) {
            // The lambda's Boolean goes back to MessageInput. It is askQuestion's result when
            // NetworkUtil.isConnected() is true, and false after the error snackbar otherwise.
            messageInput.setInputListener {
                if (NetworkUtil.isConnected()) {
                    // A checked switch counts only while the anonymous view is visible. If the
                    // view is hidden, the question is sent as not anonymous even with the switch
                    // on.
                    val isAnonymous = viewAnonymousCheck.visibility == View.VISIBLE && switchAnonymous.isChecked
                    presenter.askQuestion(it.toString(), isAnonymous)
                } else {
                    showSnackbarError(R.string.error_no_connection)
                    false
                }
            }
            // The non-null assertions rest on the check above.
            presenter.initQaList(eventId!!, componentId!!, sessionId, liveStreamId)
        } else {
            showSnackbarError(R.string.please_try_again)
            // With invalid ids, the screen shows the error and backs out instead of showing an
            // empty list.
            baseActivity.onBackPressed()
        }
    }

    override fun scrollToFirstItem() = scrollToTop()

    override fun updateAnonymousViewVisibility(isVisible: Boolean) {
        viewAnonymousCheck.isVisible = isVisible
    }

    /**
     * Appends one holder per id after the base holders, each with a lambda that writes the
     * restored value back into its field.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        variableHolderList.add(VariableHolder(eventId) { input -> eventId = input as Long })
        variableHolderList.add(VariableHolder(componentId) { input -> componentId = input as Long })
        variableHolderList.add(VariableHolder(sessionId) { input -> sessionId = input as Long })
        variableHolderList.add(VariableHolder(liveStreamId) { input -> liveStreamId = input as Long })
        return variableHolderList
    }


    /**
     * Copies the ids onto the fragment after super.build() creates it. Animation is switched off
     * and the fragment is marked as insider before that call.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, QAListFragment>() {
        private var eventId: Long? = null
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        override fun build(): QAListFragment {
            isAnimationActive(false)
            isInsider(true)
            val destinationFragment = super.build()
            destinationFragment.componentId = componentId
            destinationFragment.liveStreamId = liveStreamId
            destinationFragment.sessionId = sessionId
            destinationFragment.eventId = eventId
            return destinationFragment
        }

        override fun initClass(): Class<QAListFragment> = QAListFragment::class.java

        fun eventId(eventId: Long?) = apply { this.eventId = eventId }
        fun componentId(componentId: Long?) = apply { this.componentId = componentId }
        fun sessionId(sessionId: Long?) = apply { this.sessionId = sessionId }
        fun liveStreamId(liveStreamId: Long?) = apply { this.liveStreamId = liveStreamId }
    }
}
