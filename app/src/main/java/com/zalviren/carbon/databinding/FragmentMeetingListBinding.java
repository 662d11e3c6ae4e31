/*
 * Binds the fragment_meeting_list layout: a MultiStateFrameLayout root with a RecyclerView found
 * under it by id. Both inflate overloads build the tree and call bind, which casts the root, looks
 * up the list and returns the holder, or throws with the missing id.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentMeetingListBinding implements ViewBinding {
  @NonNull
  private final MultiStateFrameLayout rootView;

  /**
   * Same object as rootView, since bind assigns it from the cast root.
   */
  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutMeetingList;

  @NonNull
  public final RecyclerView recyclerMeetingList;

  private FragmentMeetingListBinding(@NonNull MultiStateFrameLayout rootView,
      @NonNull MultiStateFrameLayout multiStateFrameLayoutMeetingList,
      @NonNull RecyclerView recyclerMeetingList) {
    this.rootView = rootView;
    this.multiStateFrameLayoutMeetingList = multiStateFrameLayoutMeetingList;
    this.recyclerMeetingList = recyclerMeetingList;
  }

  @Override
  @NonNull
  public MultiStateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned, and attaches with addView
    // afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast precedes the lookup, so a wrong root type fails with ClassCastException before
      // the list is searched for.
      MultiStateFrameLayout multiStateFrameLayoutMeetingList = (MultiStateFrameLayout) rootView;

      id = R.id.recycler_meeting_list;
      RecyclerView recyclerMeetingList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeetingList == null) {
        break missingId;
      }

      return new FragmentMeetingListBinding((MultiStateFrameLayout) rootView,
          multiStateFrameLayoutMeetingList, recyclerMeetingList);
    }
    // Only reached through the break, with id still holding R.id.recycler_meeting_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
