/*
 * Binds the fragment_session_detail layout, whose root is itself a MultiStateFrameLayout, to typed
 * fields, including two nested bindings for included sub-layouts. inflate builds the view tree and
 * passes its root to bind. bind resolves fourteen descendants by ID, wraps two of them in
 * LayoutStreamDetailRowsBinding and LayoutYourTimeBinding, and only then constructs the instance.
 * Binding stops at the first missing view and throws a NullPointerException carrying that view's
 * resource name. Because the root doubles as the multi-state container, rootView and
 * multiStateFrameLayoutSessionDetail end up as the same object.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentSessionDetailBinding implements ViewBinding {

    /**
     * Same object as multiStateFrameLayoutSessionDetail. getRoot hands it back typed as
     * MultiStateFrameLayout, so callers need no cast.
     */
    @NonNull
    private final MultiStateFrameLayout rootView;

    @NonNull
    public final DescriptionView descriptionView;

    @NonNull
    public final LinearLayout linearSessionDescription;

    @NonNull
    public final LinearLayout linearSessionDetailInner;

    @NonNull
    public final LinearLayout linearSessionOverview;

    @NonNull
    public final LinearLayout linearTags;

    @NonNull
    public final MultiStateFrameLayout multiStateFrameLayoutSessionDetail;

    @NonNull
    public final RatingRowView ratingView;

    @NonNull
    public final RecyclerView recyclerTrackList;

    @NonNull
    public final TextView sessionDate;

    @NonNull
    public final TextView sessionHour;

    @NonNull
    public final TextView sessionLocation;

    @NonNull
    public final TextView sessionReminder;

    @NonNull
    public final TextView sessionVirtual;

    /**
     * Child binding over the view found under stream_detail_rows, giving typed access to that
     * included layout's own views.
     */
    @NonNull
    public final LayoutStreamDetailRowsBinding streamDetailRows;

    /**
     * Child binding over the view found under view_your_time, built by LayoutYourTimeBinding.bind
     * during this class's bind.
     */
    @NonNull
    public final LayoutYourTimeBinding viewYourTime;

    private FragmentSessionDetailBinding(@NonNull MultiStateFrameLayout rootView,
            @NonNull DescriptionView descriptionView,
            @NonNull LinearLayout linearSessionDescription,
            @NonNull LinearLayout linearSessionDetailInner,
            @NonNull LinearLayout linearSessionOverview, @NonNull LinearLayout linearTags,
            @NonNull MultiStateFrameLayout multiStateFrameLayoutSessionDetail,
            @NonNull RatingRowView ratingView, @NonNull RecyclerView recyclerTrackList,
            @NonNull TextView sessionDate, @NonNull TextView sessionHour,
            @NonNull TextView sessionLocation, @NonNull TextView sessionReminder,
            @NonNull TextView sessionVirtual,
            @NonNull LayoutStreamDetailRowsBinding streamDetailRows,
            @NonNull LayoutYourTimeBinding viewYourTime) {
        this.rootView = rootView;
        this.descriptionView = descriptionView;
        this.linearSessionDescription = linearSessionDescription;
        this.linearSessionDetailInner = linearSessionDetailInner;
        this.linearSessionOverview = linearSessionOverview;
        this.linearTags = linearTags;
        this.multiStateFrameLayoutSessionDetail = multiStateFrameLayoutSessionDetail;
        this.ratingView = ratingView;
        this.recyclerTrackList = recyclerTrackList;
        this.sessionDate = sessionDate;
        this.sessionHour = sessionHour;
        this.sessionLocation = sessionLocation;
        this.sessionReminder = sessionReminder;
        this.sessionVirtual = sessionVirtual;
        this.streamDetailRows = streamDetailRows;
        this.viewYourTime = viewYourTime;
    }

    @Override
    @NonNull
    public MultiStateFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSessionDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is attached below, and only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_session_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the root is already in the
        // parent.
        return bind(root);
    }

    @NonNull
    public static FragmentSessionDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each break jumps past the return to the shared error path. id is reassigned before every
        // lookup, so it always names the lookup that failed.
        missingId: {
            id = R.id.description_view;
            // findChildViewById searches below the root, not the root itself, and returns null
            // when no descendant has the ID.
            DescriptionView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.linear_session_description;
            LinearLayout linearSessionDescription = ViewBindings.findChildViewById(rootView, id);
            if (linearSessionDescription == null) {
                break missingId;
            }

            id = R.id.linear_session_detail_inner;
            LinearLayout linearSessionDetailInner = ViewBindings.findChildViewById(rootView, id);
            if (linearSessionDetailInner == null) {
                break missingId;
            }

            id = R.id.linear_session_overview;
            LinearLayout linearSessionOverview = ViewBindings.findChildViewById(rootView, id);
            if (linearSessionOverview == null) {
                break missingId;
            }

            id = R.id.linear_tags;
            LinearLayout linearTags = ViewBindings.findChildViewById(rootView, id);
            if (linearTags == null) {
                break missingId;
            }

            // The multi-state container is the root, which findChildViewById would not return
            // because it only searches below the root. It is therefore taken by a direct cast with
            // no ID check, and a root of another type throws ClassCastException here.
            MultiStateFrameLayout multiStateFrameLayoutSessionDetail =
                    (MultiStateFrameLayout) rootView;

            id = R.id.rating_view;
            RatingRowView ratingView = ViewBindings.findChildViewById(rootView, id);
            if (ratingView == null) {
                break missingId;
            }

            id = R.id.recycler_track_list;
            RecyclerView recyclerTrackList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTrackList == null) {
                break missingId;
            }

            id = R.id.session_date;
            TextView sessionDate = ViewBindings.findChildViewById(rootView, id);
            if (sessionDate == null) {
                break missingId;
            }

            id = R.id.session_hour;
            TextView sessionHour = ViewBindings.findChildViewById(rootView, id);
            if (sessionHour == null) {
                break missingId;
            }

            id = R.id.session_location;
            TextView sessionLocation = ViewBindings.findChildViewById(rootView, id);
            if (sessionLocation == null) {
                break missingId;
            }

            id = R.id.session_reminder;
            TextView sessionReminder = ViewBindings.findChildViewById(rootView, id);
            if (sessionReminder == null) {
                break missingId;
            }

            id = R.id.session_virtual;
            TextView sessionVirtual = ViewBindings.findChildViewById(rootView, id);
            if (sessionVirtual == null) {
                break missingId;
            }

            id = R.id.stream_detail_rows;
            // Looked up as a plain View because only the nested binding needs its concrete type.
            // The null check must come first so the nested bind never receives null.
            View streamDetailRows = ViewBindings.findChildViewById(rootView, id);
            if (streamDetailRows == null) {
                break missingId;
            }
            // The nested bind runs its own required-view checks and can throw its own exception
            // naming a view inside the included layout, even after every outer lookup so far has
            // passed.
            LayoutStreamDetailRowsBinding binding_streamDetailRows =
                    LayoutStreamDetailRowsBinding.bind(streamDetailRows);

            id = R.id.view_your_time;
            View viewYourTime = ViewBindings.findChildViewById(rootView, id);
            if (viewYourTime == null) {
                break missingId;
            }
            // Same pattern as the stream rows: the null check above guards this call, and any
            // failure inside it names a view of the included layout.
            LayoutYourTimeBinding binding_viewYourTime = LayoutYourTimeBinding.bind(viewYourTime);

            // Reached only when all fourteen lookups and both nested binds succeeded. The root
            // cast repeats the one made for the multi-state field.
            return new FragmentSessionDetailBinding((MultiStateFrameLayout) rootView,
                    descriptionView, linearSessionDescription, linearSessionDetailInner,
                    linearSessionOverview, linearTags, multiStateFrameLayoutSessionDetail,
                    ratingView, recyclerTrackList, sessionDate, sessionHour, sessionLocation,
                    sessionReminder, sessionVirtual, binding_streamDetailRows,
                    binding_viewYourTime);
        }
        // Example: if session_hour is missing, the checks from description_view through
        // session_date pass, id holds session_hour's value at the break, and the message ends with
        // id/session_hour.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
