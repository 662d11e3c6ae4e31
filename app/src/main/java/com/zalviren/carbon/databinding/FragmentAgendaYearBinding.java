/*
 * Binds the yearly agenda layout, whose root is a MultiStateFrameLayout holding a RecyclerView.
 * The root appears both as getRoot and as multiStateFrameLayoutAgendaYear, both referring to one
 * object. bind resolves only the RecyclerView by id and throws with its resource name when it is
 * missing.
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

public final class FragmentAgendaYearBinding implements ViewBinding {
  @NonNull
  private final MultiStateFrameLayout rootView;

  /**
   * Same instance as rootView; bind passes the root for both.
   */
  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutAgendaYear;

  @NonNull
  public final RecyclerView recyclerAgendaYear;

  private FragmentAgendaYearBinding(@NonNull MultiStateFrameLayout rootView,
      @NonNull MultiStateFrameLayout multiStateFrameLayoutAgendaYear,
      @NonNull RecyclerView recyclerAgendaYear) {
    this.rootView = rootView;
    this.multiStateFrameLayoutAgendaYear = multiStateFrameLayoutAgendaYear;
    this.recyclerAgendaYear = recyclerAgendaYear;
  }

  @Override
  @NonNull
  public MultiStateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgendaYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgendaYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to the parent only when attachToParent is true; a
    // null parent with that flag set throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_agenda_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgendaYearBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast instead of searched for, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      MultiStateFrameLayout multiStateFrameLayoutAgendaYear = (MultiStateFrameLayout) rootView;

      // The only id lookup in this binding; when it fails, id still holds this value and the
      // message below names the RecyclerView.
      id = R.id.recycler_agenda_year;
      RecyclerView recyclerAgendaYear = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAgendaYear == null) {
        break missingId;
      }

      return new FragmentAgendaYearBinding((MultiStateFrameLayout) rootView,
          multiStateFrameLayoutAgendaYear, recyclerAgendaYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
