/*
 * Shows event search results as a vertical, paged list and turns user actions into presenter
 * calls. The adapter's join listener hides the keyboard and then routes by pass type, either to an
 * event-code check or to a direct join. The presenter answers through the view methods. These show
 * a code error, the code entry dialog or the invite-only and request-access dialogs, open an event
 * overview, or close the search screen. hasCommunity is set by ResultBuilder.build(), kept across
 * state saves by willSaveVariables(), and decides which empty-state title is shown.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment
import com.zalviren.carbon.view.home.pages.events.search.adapter.SearchEventAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.dialog.ActionItem
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import java.util.ArrayList

abstract class SearchResultListFragment : EventListFragment<SearchEventAdapter, SearchResultView, SearchResultPresenter>(),
    SearchResultView {

    /**
     * Built from eventsSubComponent on the first read and then cached. A caller can assign one
     * beforehand, and assigning null makes the next read build a new one.
     */
    protected var searchSubComponent: SearchSubComponent? = null
        get() {
            if (field == null) {
                field = eventsSubComponent.createSearchSubComponent(SearchModule())
            }
            return field
        }
        set

    /**
     * Written by ResultBuilder.build() right after the fragment is created, and restored from
     * saved variables.
     */
    protected var hasCommunity: Boolean = false

    override fun isPageFetchingActive(): Boolean = true

    // Read on every use, since hasCommunity is only set after construction
    @get:StringRes
    private val noDataTitle: Int
        get() = if (hasCommunity) R.string.search_no_data_title_with_community else R.string.search_no_data_title
    override fun initBaseView(): SearchResultView = this

    override fun initLayoutId(): Int = R.layout.fragment_event_list_line

    override fun initRecyclerAdapter(): SearchEventAdapter = SearchEventAdapter(itemClickListener, join)

    /**
     * Hides the soft keyboard as soon as a drag starts. The settling and idle scroll states are
     * ignored.
     */
    override fun initRecyclerView(): RecyclerView = super.initRecyclerView().apply {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) KeyboardUtils.hideKeyboard(baseActivity)
            }
        })
    }

    override fun initEndlessScrollListener(): EndlessScrollListener = simpleEndlessScrollListener
    /**
     * noDataView is a getter, so each setStateView call inflates its own view. The no-data and
     * error states show the same content but hold different View objects.
     */
    override fun initMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayout.apply {
        setStateView(noDataView, MultiStateFrameLayout.STATE_NO_DATA)
        setStateView(noDataView, MultiStateFrameLayout.STATE_ERROR)
    }

    override fun initLayoutManagerOrientation(): Int = LinearLayoutManager.VERTICAL
    /**
     * Inflated again on every read, never cached. The text is cleared first because append adds to
     * whatever the layout already holds. The message is then the bold coloured title, a newline
     * and the plain coloured description, and the icon is hidden.
     */
    private val noDataView: View
        get() {
            val noDataView = LayoutInflater.from(context)
                .inflate(R.layout.layout_msfl_no_data, multiStateFrameLayout, false)
            val descTextView = noDataView.findViewById<TextView>(R.id.txt_msfl_no_data_message)
            descTextView.text = null
            descTextView.append(
                TextUtilsFrame.colorText(
                    ResourceHelper.getString(noDataTitle),
                    ResourceHelper.getColor(R.color.events_no_data_text_color),
                    Typeface.BOLD
                )
            )
            descTextView.append("\n")
            descTextView.append(
                TextUtilsFrame.colorText(
                    ResourceHelper.getString(R.string.search_no_data_description),
                    ResourceHelper.getColor(R.color.events_no_data_text_color),
                    null
                )
            )
            noDataView.findViewById<View>(R.id.img_msfl_no_data_icon).visibility = View.GONE
            return noDataView
        }

    override fun initSnapHelper(): SnapHelper? = null
    /**
     * Given to the adapter as its second listener, apart from itemClickListener. Its clicks go to
     * the join flow, not to the detail screen.
     */
    private val join = object : BaseRecyclerAdapter.ItemClickListener<Event> {
        override fun onItemClicked(event: Event) {
            KeyboardUtils.hideKeyboard(baseActivity)
            executeEventJoin(event)
        }
    }

    /**
     * The pass types "single" and "many" go through the presenter's event-code check, which may
     * lead back to showEventCodeDialog. Any other value, null included, joins at once. For
     * example, passType "many" takes the check, and "open" joins directly.
     */
    private fun executeEventJoin(event: Event) {
        val passType = event.passType
        Logger.log(
            TAG, "onButtonJoinClick() called passType: $passType"
        )
        if (passType == "single" || passType == "many") {
            presenter.checkEventCodeDialog(event)
        } else {
            presenter.joinEvent(event)
        }
    }

    /**
     * Adds the overview screen to the parent container. The new screen gets both the event and its
     * id, shares this screen's eventsSubComponent, and has its community flag taken from
     * EventHelper.
     */
    override fun openEventDetail(event: Event) {
        addFragmentToParent(
            parentBaseContainerId,
            EventOverviewFragment.Builder()
                .event(event)
                .eventId(event.id)
                .isCommunity(EventHelper.isEventCommunity(event))
                .eventsSubComponent(eventsSubComponent)
                .build()
        )
    }

    /**
     * Locks on the fragment instance, as fillItemList does, so an append and a full refill never
     * run at the same time.
     */
    @Synchronized
    override fun addItemList(baseItemList: ArrayList<*>) {
        super.addItemList(baseItemList)
        Logger.log(TAG, "addItemList() called with: baseItemList = [$baseItemList]")
    }

    @Synchronized
    override fun fillItemList(baseItemList: ArrayList<*>) {
        super.fillItemList(baseItemList)
        Logger.log(TAG, "fillItemList() called with: baseItemList = [$baseItemList]")
    }

    override fun showCodeError(title: String, message: String) {
        EventHelper.showCodeError(dialogManager, title, message)
    }

    /**
     * The passphrase typed into the dialog is sent with the same event through the two-argument
     * joinEvent.
     */
    override fun showEventCodeDialog(event: Event) {
        EventHelper.showEventCodeDialog(event,
            object : EventCodeDialogFragment.JoinButtonListener {
                override fun onJoinClicked(input: String) {
                    Logger.log(
                        TAG,
                        "onJoinClicked() called with: input = [$input]"
                    )
                    presenter.joinEvent(event, input)
                }
            })
    }

    /**
     * Inside HomeActivity this steps back; any other host activity is finished.
     */
    override fun closeSearchScreen() {
        if (baseActivity is HomeActivity) {
            activityBackPress()
        } else {
            finishActivity()
        }
    }

    /**
     * The first listener asks the presenter to open the user's profile for editing. The second
     * opens a request-access dialog whose input is trimmed and then checked as an email. A valid
     * address is sent to contactPlanner with eventId. An invalid one shows a toast and reopens the
     * dialog with the same listener, so the user can retry as many times as needed.
     */
    override fun showInviteOnlyDialog(eventId: Long, title: String, message: String, isCommunity: Boolean) {
        EventHelper.showInviteOnlyDialog(
            dialogManager, title, message,
            View.OnClickListener { v ->
                Logger.log(
                    TAG,
                    "onClick() update_profile called with: v = [$v]"
                )
                presenter.openMeInEditMode()
            },
            View.OnClickListener { v ->
                Logger.log(
                    TAG,
                    "onClick() request_access called with: v = [$v]"
                )
                EventHelper.showRequestAccessDialog(dialogManager, isCommunity,
                    object : ActionItem.OnEditTextInputPostListener {
                        override fun OnEditTextInputPost(newValue: String) {
                            KeyboardUtils.hideKeyboard(baseActivity)
                            val email = TextUtilsFrame.trim(newValue)
                            if (EmailChecker.isValid(email)) {
                                presenter.contactPlanner(eventId, email)
                            } else {
                                showToast(R.string.valid_email_error)
                                EventHelper.showRequestAccessDialog(
                                    dialogManager, isCommunity, this
                                )
                            }
                        }
                    })
            })
    }

    /**
     * Adds hasCommunity to the values saved by the base class. On restore, the setter casts the
     * stored value back to Boolean and writes the field.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variables = super.willSaveVariables()
        variables.add(VariableHolder(hasCommunity, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                hasCommunity = input as Boolean
            }
        }))
        return variables
    }

    /**
     * Self-typed builder: each chained setter casts this to BuilderT, so calls keep returning the
     * concrete subclass builder.
     */
    abstract class ResultBuilder<BuilderT : ResultBuilder<BuilderT, *>, SearchResultListFragmentT : SearchResultListFragment> :
        BaseFragment.CoreBuilder<BuilderT, SearchResultListFragmentT>() {
        protected var searchSubComponent: SearchSubComponent? = null
        protected var hasCommunity: Boolean = false
        fun hasCommunity(hasCommunity: Boolean): BuilderT {
            this.hasCommunity = hasCommunity
            return this as BuilderT
        }

        fun searchSubComponent(searchSubComponent: SearchSubComponent): BuilderT {
            this.searchSubComponent = searchSubComponent
            return this as BuilderT
        }

        override fun build(): SearchResultListFragmentT {
            // The insider flag is set before the base builder creates the fragment, and
            // hasCommunity is copied onto the new instance afterwards.
            isInsider(true)
            val fragment = super.build()
            fragment.hasCommunity = hasCommunity
            return fragment
        }
    }
}
