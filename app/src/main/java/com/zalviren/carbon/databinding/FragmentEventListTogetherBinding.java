/*
 * Binds the fragment_event_list_together layout, whose root is a MultiStateFrameLayout holding a
 * RecyclerView found by id. Both inflate overloads build the tree and defer to bind, which casts
 * the root, looks up the list and either returns the holder or throws with the missing id.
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

public final class FragmentEventListTogetherBinding implements ViewBinding {
  @NonNull
  private final MultiStateFrameLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root cast, not from a lookup.
   */
  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutEventList;

  @NonNull
  public final RecyclerView recyclerEventList;

  private FragmentEventListTogetherBinding(@NonNull MultiStateFrameLayout rootView,
      @NonNull MultiStateFrameLayout multiStateFrameLayoutEventList,
      @NonNull RecyclerView recyclerEventList) {
    this.rootView = rootView;
    this.multiStateFrameLayoutEventList = multiStateFrameLayoutEventList;
    this.recyclerEventList = recyclerEventList;
  }

  @Override
  @NonNull
  public MultiStateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventListTogetherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventListTogetherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; attachToParent is honoured
    // afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_event_list_together, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventListTogetherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs first, so a root of another type fails with ClassCastException before the
      // list is looked up.
      MultiStateFrameLayout multiStateFrameLayoutEventList = (MultiStateFrameLayout) rootView;

      id = R.id.recycler_event_list;
      RecyclerView recyclerEventList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEventList == null) {
        break missingId;
      }

      return new FragmentEventListTogetherBinding((MultiStateFrameLayout) rootView,
          multiStateFrameLayoutEventList, recyclerEventList);
    }
    // Reachable only through the break, when id still holds R.id.recycler_event_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
