/*
 * Binds the fragment_player_language_list layout, a LinearLayout root with a
 * MultiStateFrameLayout, a RecyclerView and a SearchViewFrame found under it by id. Both inflate
 * overloads build the tree and call bind. bind resolves the three children in order and stops at
 * the first one missing. Only after all three are found is the root cast and the holder built.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.drarerex.frame.view.helper.SearchViewFrame;

public final class FragmentPlayerLanguageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiStateFrameLayout msflPlayerLanguage;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SearchViewFrame searchView;

  private FragmentPlayerLanguageListBinding(@NonNull LinearLayout rootView,
      @NonNull MultiStateFrameLayout msflPlayerLanguage, @NonNull RecyclerView recyclerList,
      @NonNull SearchViewFrame searchView) {
    this.rootView = rootView;
    this.msflPlayerLanguage = msflPlayerLanguage;
    this.recyclerList = recyclerList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerLanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerLanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; addView then attaches it, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerLanguageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order; if recycler_list is missing, msfl_player_language has already
      // passed and id holds R.id.recycler_list at the break.
      id = R.id.msfl_player_language;
      MultiStateFrameLayout msflPlayerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (msflPlayerLanguage == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchViewFrame searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root cast happens only here, after all three lookups, so a missing child is reported
      // before a wrong root type.
      return new FragmentPlayerLanguageListBinding((LinearLayout) rootView, msflPlayerLanguage,
          recyclerList, searchView);
    }
    // getResourceName turns the id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
