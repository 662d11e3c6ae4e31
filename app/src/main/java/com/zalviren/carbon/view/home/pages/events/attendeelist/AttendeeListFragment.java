/*
 * Shows one event component's attendees as a paginated list and routes row and button taps through
 * the presenter. The Builder sets the event, component, timezone and an optional Dagger
 * subcomponent. initDagger injects the presenter, and onViewCreated sets the title from Realm and
 * asks the presenter for the list. The fragment implements the view callbacks checkAction,
 * openUserDialog, openConnectionDetail and updateAttendee. These act on one attendee or edit the
 * adapter's list in place.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import io.realm.Realm;

import butterknife.BindView;

/**
 * The attendees of an attendee component (type 3), page by page; a row opens the person, its button acts on them.
 */
public class AttendeeListFragment extends BasePaginatedListFragment<Attendee, RecyclerView, AttendeeListAdapter, AttendeeListView, AttendeeListPresenter>
        implements AttendeeListView {

    /**
     * initPresenter hands this field to the base, so it is null unless initDagger has injected it
     * first.
     */
    @Inject
    protected AttendeeListPresenter presenter;

    @BindView(R.id.recycler_attendee_list)
    protected RecyclerView recyclerAttendeeList;

    @BindView(R.id.multiStateFrameLayout_attendee_list)
    protected MultiStateFrameLayout multiStateFrameLayoutAttendeeList;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    /**
     * Set only by the Builder and not saved across recreation; when null, initDagger falls back to
     * the landing fragment's shared subcomponent.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Defaults to 0 when the Builder leaves it unset; the same holds for eventId.
     */
    private long componentId;
    private long eventId;
    /**
     * Only passed on to the connection detail screen.
     */
    private String timezone;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        eventLandingSubComponent.inject(this);
    }

    @Override
    protected AttendeeListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AttendeeListView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_attendee_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayoutAttendeeList;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerAttendeeList;
    }

    @Override
    protected AttendeeListAdapter initRecyclerAdapter() {
        // The first listener handles a tap on the row, the second a tap on the row's action
        // button.
        return new AttendeeListAdapter(new BaseRecyclerAdapter.ItemClickListener<Attendee>() {
            @Override
            public void onItemClicked(Attendee attendee) {
                // Friends open their connection detail; anyone else goes through findItemForAction
                // with openDialog set to true.
                if (attendee.isFriend()) {
                    presenter.findConnectionForDetail(attendee);
                } else {
                    presenter.findItemForAction(attendee, eventId, true);
                }
            }
        }, new BaseRecyclerAdapter.ItemClickListener<Attendee>() {
            @Override
            public void onItemClicked(Attendee attendee) {
                // The button passes openDialog false, the same call the profile card's action
                // makes in openUserDialog.
                presenter.findItemForAction(attendee, eventId, false);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Realm is opened only to read the component name and is closed afterwards; a missing
        // component leaves an empty title.
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = ComponentHelper.getComponent(realm, componentId);
            textTitle.setText(component != null ? component.getName() : "");
        }
        // Loading starts once the view and its bound widgets exist.
        presenter.executeAttendeeList(componentId);
    }

    @Override
    public long getEventId() {
        return eventId;
    }

    @Override
    public void checkAction(AttendeeItem item) {
        Logger.log(TAG, "checkAction() called with: item = [" + item + "]");
        // The keyboard is hidden before any dialog or call that follows.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        // The cast requires the item to be an Attendee; any other AttendeeItem throws
        // ClassCastException here.
        Attendee attendee = (Attendee) item;
        Profile profile = attendee.getProfile();
        if (profile.isMyself()) {
            presenter.openMeWithEdit();
        } else if (!attendee.isActive()) {
            showAttendeeContactDialog(attendee);
        } else if (attendee.isFriend() || (attendee.isPending() && attendee.isSourceMyself())) {
            presenter.removeConnection(profile.getUserId());
        } else {
            presenter.addConnection(profile.getUserId());
        }
    }

    /**
     * The dialog's callback receives the typed text; empty input is not sent and shows an error
     * snackbar instead.
     */
    private void showAttendeeContactDialog(Attendee attendee) {
        ((CarbonDialogManager) CarbonApp.getInstance().getDialogManager()).showContactAttendeeDialog(attendee.getProfile().getFirstName(), input -> {
            if (TextUtilsFrame.isNotEmpty(input)) {
                // Sent with the attendee record id, not the user id.
                presenter.contactAttendee(eventId, attendee.getId(), input);
            } else {
                showSnackbarError(R.string.contact_no_input_error);
            }
        });
    }

    @Override
    public void goToHome() {
        new HomeActivity.Builder().clearTask(true).start(getBaseActivity());
    }

    @Override
    public void openConnectionDetail(long connectionId) {
        // The detail screen is added to the same parent container this fragment uses and receives
        // the event timezone.
        addFragmentToParent(parentBaseContainerId, new ConnectionDetailToolbarFragment.Builder()
                .parentBaseContainerId(parentBaseContainerId)
                .connectionId(connectionId)
                .timezone(timezone)
                .build());
    }

    @Override
    public void openUserDialog(AttendeeItem item, long eventAttendeeId) {
        // The card does not act by itself: its action returns to findItemForAction with openDialog
        // false, using the item captured when the card opened.
        new ProfileDialogFragment.Builder()
                .profile(item.getProfile())
                .attendeeId(eventAttendeeId)
                .eventId(eventId)
                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<Profile>() {
                    @Override
                    public void onItemClicked(Profile profile) {
                        presenter.findItemForAction(item, eventId, false);
                    }
                })
                .show();
    }

    /**
     * The row of the same attendee is replaced, or taken away when removeThis.
     */
    @Override
    public void updateAttendee(AttendeeItem updatedAttendee, boolean removeThis) {
        // Linear search by id over the adapter's live list. The first match is edited in place and
        // the loop returns at once, so a removal never shifts an index the loop still uses. No
        // match changes nothing, and a replacement that is not an Attendee leaves the row as it
        // was.
        ArrayList<Attendee> items = listadapter.getItemList();
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getId() == updatedAttendee.getId()) {
                if (removeThis) {
                    items.remove(position);
                    listadapter.notifyItemRemoved(position);
                } else if (updatedAttendee instanceof Attendee) {
                    items.set(position, (Attendee) updatedAttendee);
                    listadapter.notifyItemChanged(position);
                }
                return;
            }
        }
    }

    /**
     * Every setter is optional; ids left unset stay 0.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, AttendeeListFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private long eventId;
        private String timezone;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        /**
         * Long parameters are unboxed on assignment, so null throws NullPointerException.
         */
        public Builder componentId(Long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<AttendeeListFragment> initClass() {
            return AttendeeListFragment.class;
        }

        @Override
        public AttendeeListFragment build() {
            // The base creates the instance first; the fields are then written directly, not
            // through arguments, so they live only in this instance.
            AttendeeListFragment fragment = super.build();
            fragment.eventLandingSubComponent = eventLandingSubComponent;
            fragment.componentId = componentId;
            fragment.eventId = eventId;
            fragment.timezone = timezone;
            return fragment;
        }
    }
}
