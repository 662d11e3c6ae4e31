/*
 * Wraps the inflated agenda month legend layout, whose root is cast to LinearLayout; no child
 * views are looked up.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalviren.carbon.R;

public final class LayoutAgendaMonthLegendBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private LayoutAgendaMonthLegendBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAgendaMonthLegendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the parent only supplies layout params, then adds the view
     * itself when asked. Passing attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static LayoutAgendaMonthLegendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_agenda_month_legend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAgendaMonthLegendBinding bind(@NonNull View rootView) {
        // Enforces the @NonNull contract at runtime. After this check, the cast throws
        // ClassCastException if the root is not a LinearLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LayoutAgendaMonthLegendBinding((LinearLayout) rootView);
    }
}
