/*
 * Binds the fragment_session_participant_list layout, a FrameLayout root holding a
 * MultiStateFrameLayout and a RecyclerView, to typed fields. inflate creates the tree, and bind
 * looks up the two descendants in order. It builds the binding only when both exist and otherwise
 * throws a NullPointerException with the first missing view's resource name.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentSessionParticipantListBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MultiStateFrameLayout multiStateFrameLayoutAttendeeList;

    @NonNull
    public final RecyclerView recyclerAttendeeList;

    private FragmentSessionParticipantListBinding(@NonNull FrameLayout rootView,
            @NonNull MultiStateFrameLayout multiStateFrameLayoutAttendeeList,
            @NonNull RecyclerView recyclerAttendeeList) {
        this.rootView = rootView;
        this.multiStateFrameLayoutAttendeeList = multiStateFrameLayoutAttendeeList;
        this.recyclerAttendeeList = recyclerAttendeeList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSessionParticipantListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSessionParticipantListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below when requested,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_session_participant_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSessionParticipantListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the view that was not found.
        missingId: {
            id = R.id.multiStateFrameLayout_attendee_list;
            // Found among the root's descendants, unlike the session detail layout, where the
            // multi-state container is the root itself.
            MultiStateFrameLayout multiStateFrameLayoutAttendeeList =
                    ViewBindings.findChildViewById(rootView, id);
            if (multiStateFrameLayoutAttendeeList == null) {
                break missingId;
            }

            id = R.id.recycler_attendee_list;
            RecyclerView recyclerAttendeeList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerAttendeeList == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new FragmentSessionParticipantListBinding((FrameLayout) rootView,
                    multiStateFrameLayoutAttendeeList, recyclerAttendeeList);
        }
        // Example: if recycler_attendee_list is missing, id has already moved on from the
        // multi-state ID, so the message names recycler_attendee_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
