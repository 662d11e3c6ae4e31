/*
 * Binds the month agenda layout: a LinearLayout root holding a CalendarView and an included legend
 * layout, which is wrapped in its own LayoutAgendaMonthLegendBinding. bind looks up the two
 * children in order and stops at the first one missing, reporting its resource name.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.kizitonwose.calendarview.CalendarView;

public final class FragmentAgendaMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView exOneCalendar;

  /**
   * A nested binding for the included legend layout rather than a plain view, so its children are
   * reached through this field.
   */
  @NonNull
  public final LayoutAgendaMonthLegendBinding legendLayout;

  private FragmentAgendaMonthBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView exOneCalendar, @NonNull LayoutAgendaMonthLegendBinding legendLayout) {
    this.rootView = rootView;
    this.exOneCalendar = exOneCalendar;
    this.legendLayout = legendLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgendaMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgendaMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agenda_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgendaMonthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The calendar is checked first. If it is missing, id still holds its id, so the error names
      // the calendar and the legend is never looked up.
      id = R.id.exOneCalendar;
      CalendarView exOneCalendar = ViewBindings.findChildViewById(rootView, id);
      if (exOneCalendar == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      View legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }
      // The found legend view is passed to LayoutAgendaMonthLegendBinding.bind, and the resulting
      // binding is stored instead of the raw view.
      LayoutAgendaMonthLegendBinding binding_legendLayout = LayoutAgendaMonthLegendBinding.bind(legendLayout);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAgendaMonthBinding((LinearLayout) rootView, exOneCalendar,
          binding_legendLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
