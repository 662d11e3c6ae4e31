/*
 * Binds the views of the fragment_rating_detail layout to typed fields, so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each required child by ID in a fixed order and builds the instance only when
 * every lookup succeeds. If any child is absent, bind throws a NullPointerException naming the
 * first missing ID, so a returned binding never holds a null view. The fields are final and set
 * once in the private constructor.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentRatingDetailBinding implements ViewBinding {

    /**
     * Root of the inflated layout, cast to RelativeLayout in bind and exposed through getRoot
     * rather than as a public field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ComposeView composeRatingContainer;

    @NonNull
    public final EditText editReview;

    @NonNull
    public final LinearLayout linearRateAnonymously;

    @NonNull
    public final LinearLayout linearRating;

    @NonNull
    public final LinearLayout linearReview;

    @NonNull
    public final MultiStateFrameLayout multiStateFrameLayoutRatingDetail;

    @NonNull
    public final RelativeLayout relativeTopBar;

    @NonNull
    public final Switch switchRateAnonymously;

    @NonNull
    public final TextView textBack;

    @NonNull
    public final TextView textSubmit;

    private FragmentRatingDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull ComposeView composeRatingContainer, @NonNull EditText editReview,
            @NonNull LinearLayout linearRateAnonymously, @NonNull LinearLayout linearRating,
            @NonNull LinearLayout linearReview,
            @NonNull MultiStateFrameLayout multiStateFrameLayoutRatingDetail,
            @NonNull RelativeLayout relativeTopBar, @NonNull Switch switchRateAnonymously,
            @NonNull TextView textBack, @NonNull TextView textSubmit) {
        this.rootView = rootView;
        this.composeRatingContainer = composeRatingContainer;
        this.editReview = editReview;
        this.linearRateAnonymously = linearRateAnonymously;
        this.linearRating = linearRating;
        this.linearReview = linearReview;
        this.multiStateFrameLayoutRatingDetail = multiStateFrameLayoutRatingDetail;
        this.relativeTopBar = relativeTopBar;
        this.switchRateAnonymously = switchRateAnonymously;
        this.textBack = textBack;
        this.textSubmit = textSubmit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRatingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build layout params for the root, so the root's
        // layout_ attributes are not applied until whoever adds the view supplies params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRatingDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build matching layout params for the root, but
        // attachToRoot stays false so that attaching happens below only when asked. attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_rating_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child raises the exception while the root is
        // already inside the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentRatingDetailBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup break out to the one error path below. id is
        // overwritten before each lookup, so after a break it holds the ID that was not found.
        missingId: {
            id = R.id.compose_rating_container;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when nothing matches.
            ComposeView composeRatingContainer = ViewBindings.findChildViewById(rootView, id);
            if (composeRatingContainer == null) {
                break missingId;
            }

            id = R.id.edit_review;
            EditText editReview = ViewBindings.findChildViewById(rootView, id);
            if (editReview == null) {
                break missingId;
            }

            id = R.id.linear_rate_anonymously;
            LinearLayout linearRateAnonymously = ViewBindings.findChildViewById(rootView, id);
            if (linearRateAnonymously == null) {
                break missingId;
            }

            id = R.id.linear_rating;
            LinearLayout linearRating = ViewBindings.findChildViewById(rootView, id);
            if (linearRating == null) {
                break missingId;
            }

            id = R.id.linear_review;
            LinearLayout linearReview = ViewBindings.findChildViewById(rootView, id);
            if (linearReview == null) {
                break missingId;
            }

            id = R.id.multiStateFrameLayout_rating_detail;
            MultiStateFrameLayout multiStateFrameLayoutRatingDetail =
                    ViewBindings.findChildViewById(rootView, id);
            if (multiStateFrameLayoutRatingDetail == null) {
                break missingId;
            }

            id = R.id.relative_top_bar;
            RelativeLayout relativeTopBar = ViewBindings.findChildViewById(rootView, id);
            if (relativeTopBar == null) {
                break missingId;
            }

            id = R.id.switch_rate_anonymously;
            Switch switchRateAnonymously = ViewBindings.findChildViewById(rootView, id);
            if (switchRateAnonymously == null) {
                break missingId;
            }

            id = R.id.text_back;
            TextView textBack = ViewBindings.findChildViewById(rootView, id);
            if (textBack == null) {
                break missingId;
            }

            id = R.id.text_submit;
            TextView textSubmit = ViewBindings.findChildViewById(rootView, id);
            if (textSubmit == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The cast throws ClassCastException if
            // the given root is not a RelativeLayout.
            return new FragmentRatingDetailBinding((RelativeLayout) rootView,
                    composeRatingContainer, editReview, linearRateAnonymously, linearRating,
                    linearReview, multiStateFrameLayoutRatingDetail, relativeTopBar,
                    switchRateAnonymously, textBack, textSubmit);
        }
        // Example: if edit_review is absent, id still holds its value when the block is left,
        // getResourceName yields a name ending in id/edit_review, and the lookups after it are
        // never tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
