/*
 * Binds the account list fragment layout, whose root is a MultiStateFrameLayout containing a
 * RecyclerView. The root is exposed both through getRoot and through
 * multiStateFrameLayoutAccountList, and both are the same object. Only the RecyclerView is looked
 * up by id, and bind throws when it is missing.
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

public final class FragmentAccountListUserBinding implements ViewBinding {
  @NonNull
  private final MultiStateFrameLayout rootView;

  /**
   * Same instance as rootView, because bind passes the root for both.
   */
  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutAccountList;

  @NonNull
  public final RecyclerView recyclerAccountList;

  private FragmentAccountListUserBinding(@NonNull MultiStateFrameLayout rootView,
      @NonNull MultiStateFrameLayout multiStateFrameLayoutAccountList,
      @NonNull RecyclerView recyclerAccountList) {
    this.rootView = rootView;
    this.multiStateFrameLayoutAccountList = multiStateFrameLayoutAccountList;
    this.recyclerAccountList = recyclerAccountList;
  }

  @Override
  @NonNull
  public MultiStateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterwards only when attachToParent is true; that flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_list_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast rather than looked up, so no id check applies to it; a root of any other
      // type throws ClassCastException instead of reaching the missing-view error.
      MultiStateFrameLayout multiStateFrameLayoutAccountList = (MultiStateFrameLayout) rootView;

      // This is the only id lookup, so a missing RecyclerView is the only way to reach the error
      // below.
      id = R.id.recycler_account_list;
      RecyclerView recyclerAccountList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAccountList == null) {
        break missingId;
      }

      return new FragmentAccountListUserBinding((MultiStateFrameLayout) rootView, 
          multiStateFrameLayoutAccountList, recyclerAccountList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
