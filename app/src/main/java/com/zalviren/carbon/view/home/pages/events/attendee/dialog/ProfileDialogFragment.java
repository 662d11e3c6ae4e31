/*
 * Shows a profile card as a dialog and picks the label of its single action from local Realm data.
 * The Builder collects the profile, ids and listener. Its show() creates the fragment over the
 * current activity and copies them into fields. onCreateView then fills the card from those
 * fields, and actionText() queries Realm for the attendee and the connection. Tapping the action
 * closes the dialog and passes the same profile to the listener, which decides what the action
 * does.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.ConnectionHelper;

import io.realm.Realm;

/**
 * A person's card: picture, name, title, company and one action, named after what it will do (edit my profile,
 * contact, remove, cancel my request, connect). The action hands the profile to the listener and closes the card.
 */
public class ProfileDialogFragment extends DialogFragment {

    /**
     * Set only by Builder.show(); after a system recreation it stays null, and onCreateView closes
     * the card.
     */
    private Profile profile;
    /**
     * -1 means no attendee record; actionText() only looks one up for ids above zero.
     */
    private long attendeeId = -1;
    private long eventId = -1;
    /**
     * May be null; the action then only closes the card.
     */
    private BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (profile == null) {
            // rebuilt by the system without its Builder
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_profile, container, false);
        // The avatar gets a circular crop, with the placeholder avatar shown while it loads.
        GlideProvider.load(view.getContext(), profile.getPictureUrl(), view.findViewById(R.id.image_avatar),
                RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));
        ((TextView) view.findViewById(R.id.text_full_name)).setText(profile.getFullName());
        TextUtilsFrame.setTextOrHide(profile.getTitle(), view.findViewById(R.id.text_title));
        TextUtilsFrame.setTextOrHide(profile.getCompany(), view.findViewById(R.id.text_company));
        TextView action = view.findViewById(R.id.text_profile_action);
        // The label is chosen once, when the view is created; a change in connection state while
        // the card is open does not update it.
        action.setText(actionText());
        action.setOnClickListener(v -> {
            // The card closes before the listener runs; the state-loss variant lets the dismissal
            // go ahead even after the activity has saved its state.
            dismissAllowingStateLoss();
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(profile);
            }
        });
        return view;
    }

    /**
     * Returns a string resource id; the checks run in priority order, so for example an inactive
     * attendee who is already a friend gets Contact, not Remove.
     */
    private int actionText() {
        if (profile.isMyself()) {
            return R.string.edit_my_profile;
        }
        // The Realm instance is closed when the block exits; only an int leaves it, so no managed
        // object outlives the instance.
        try (Realm realm = Realm.getDefaultInstance()) {
            // With the default -1, or any id of zero or below, no lookup happens and the inactive
            // check is skipped.
            Attendee attendee = attendeeId > 0 ? realm.where(Attendee.class).equalTo("id", attendeeId).findFirst() : null;
            if (attendee != null && !attendee.isActive()) {
                return R.string.contact;
            }
            // The connection is found by the profile's user id, apart from the attendee record;
            // with no connection the result is Connect.
            Connection connection = ConnectionHelper.getConnectionByUserId(realm, profile.getUserId());
            if (connection != null && connection.isFriend()) {
                return R.string.remove_connection;
            }
            if (connection != null && connection.isPending() && connection.isSourceMyself()) {
                return R.string.cancel_request;
            }
            return R.string.connect;
        }
    }

    /**
     * Collects the card's inputs; nothing is created until show().
     */
    public static class Builder {

        private Profile profile;
        private long attendeeId = -1;
        private long eventId = -1;
        private BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener;

        public Builder profile(Profile profile) {
            this.profile = profile;
            return this;
        }

        /**
         * The boxed Long is unboxed on assignment, so passing null throws NullPointerException.
         */
        public Builder attendeeId(Long attendeeId) {
            this.attendeeId = attendeeId;
            return this;
        }

        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder itemClickListener(BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * Shows the card over the foreground activity; nothing when there is none.
         */
        public void show() {
            // The foreground activity comes from the app's activity manager, not from a context
            // given by the caller.
            Activity activity = FrameApp.getFrameInstance().getActivityManager().getCurrentActivity();
            // Also does nothing when that activity is not a FragmentActivity or is finishing,
            // since the dialog is shown through its support fragment manager.
            if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
                return;
            }
            // Inputs are copied into fields rather than an arguments Bundle, so they exist only in
            // this instance.
            ProfileDialogFragment fragment = new ProfileDialogFragment();
            fragment.profile = profile;
            fragment.attendeeId = attendeeId;
            fragment.eventId = eventId;
            fragment.itemClickListener = itemClickListener;
            // Added to the activity's support fragment manager under the class's simple name as
            // its tag.
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), ProfileDialogFragment.class.getSimpleName());
        }
    }
}
