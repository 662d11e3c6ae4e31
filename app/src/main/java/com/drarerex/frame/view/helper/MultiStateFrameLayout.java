/*
 * Tracks one view per non-content state in a sparse array keyed by state number, and treats every
 * child not in that array as content. setViewState makes sure the chosen state's view exists and
 * then sets each child's visibility from which state owns it. Text, icon and tint settings are
 * stored in fields and applied to the framework's error and no-data views whenever those views
 * exist, whether now or later. Views supplied through setStateView are never changed by these
 * settings.
 */
package com.drarerex.frame.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.drarerex.frame.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one state at a time: 0 content (its own children), 1 error (with a retry button), 2
 * loading, 3 loading more (the content stays, with a progress at the bottom), 4 no data. The views
 * of states 1-4 are made from the framework's layouts when first needed, unless one was given
 * with i.
 */
public class MultiStateFrameLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOADING_MORE = 3;
    public static final int STATE_NO_DATA = 4;

    public interface RetryListener {
        void onRetry();
    }

    private final SparseArray<View> stateViews = new SparseArray<>();
    /**
     * States whose view came from setStateView; applyNoData and applyError skip these.
     */
    private final Set<Integer> customStates = new HashSet<>();
    private int viewState = STATE_CONTENT;
    private RetryListener retryListener;

    private String noDataText;
    /**
     * Default -1, and applyNoData shows the icon only for values above zero, so 0 hides it too.
     */
    @DrawableRes
    private int noDataIcon = -1;
    private String errorText;
    /**
     * 0 means the error text keeps its layout colour.
     */
    @ColorRes
    private int errorTintColorResId;

    public MultiStateFrameLayout(Context context) {
        super(context);
    }

    public MultiStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * The state is stored before any view is made, so addStateView shows a newly inflated view at
     * once. An unknown number such as 7 inflates nothing and hides every child.
     */
    public void setViewState(int viewState) {
        this.viewState = viewState;
        if (viewState != STATE_CONTENT) {
            getStateView(viewState);
        }
        for (int index = 0, count = getChildCount(); index < count; index++) {
            View child = getChildAt(index);
            int owner = stateOf(child);
            // Content children stay visible both in content and in loading more; for example, in
            // state 3 the list and the loading-more view show while the loading view is gone.
            boolean visible = owner == -1 ? viewState == STATE_CONTENT || viewState == STATE_LOADING_MORE : owner == viewState;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the view for the state instead of the framework's one.
     */
    public void setStateView(View view, int state) {
        // A replacement removes the earlier view for that state from the layout, so two views
        // never answer for one state.
        View old = stateViews.get(state);
        if (old != null) {
            removeView(old);
        }
        stateViews.put(state, view);
        customStates.add(state);
        addStateView(view, state);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(@StringRes int noDataText) {
        setNoDataText(getContext().getString(noDataText));
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        applyNoData();
    }

    /**
     * -1 shows no icon.
     */
    public void setNoDataIcon(@DrawableRes int noDataIcon) {
        this.noDataIcon = noDataIcon;
        applyNoData();
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(@StringRes int errorText) {
        setErrorText(getContext().getString(errorText));
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        applyError();
    }

    public void setErrorTintColorResId(@ColorRes int errorTintColorResId) {
        this.errorTintColorResId = errorTintColorResId;
        applyError();
    }

    private int stateOf(View child) {
        // A child not registered for any state gives -1, which setViewState treats as content.
        int index = stateViews.indexOfValue(child);
        return index < 0 ? -1 : stateViews.keyAt(index);
    }

    private View getStateView(int state) {
        View view = stateViews.get(state);
        if (view == null) {
            view = inflateStateView(state);
            if (view == null) {
                // A null return for an unknown state leaves the array unchanged, so a later call
                // tries again.
                return null;
            }
            stateViews.put(state, view);
            addStateView(view, state);
            if (state == STATE_ERROR) {
                // The listener field is read when the button is clicked, so setRetryListener may
                // be called before or after the error view exists.
                view.findViewById(R.id.btn_msfl_retry).setOnClickListener(v -> {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                });
                // Text and tint set before the view existed are applied now.
                applyError();
            } else if (state == STATE_NO_DATA) {
                applyNoData();
            }
        }
        return view;
    }

    private void addStateView(View view, int state) {
        view.setVisibility(state == viewState ? View.VISIBLE : View.GONE);
        // A view that already has a parent is not added again, which would throw.
        if (view.getParent() == null) {
            addView(view);
        }
    }

    private View inflateStateView(int state) {
        @LayoutRes int layout;
        switch (state) {
            case STATE_ERROR:
                layout = R.layout.layout_msfl_error;
                break;
            case STATE_LOADING:
                layout = R.layout.layout_msfl_loading;
                break;
            case STATE_LOADING_MORE:
                layout = R.layout.layout_msfl_loading_more;
                break;
            case STATE_NO_DATA:
                layout = R.layout.layout_msfl_no_data;
                break;
            default:
                return null;
        }
        // Inflated with this layout as parent but not attached, so its layout parameters come from
        // this FrameLayout and addStateView can add it.
        return LayoutInflater.from(getContext()).inflate(layout, this, false);
    }

    private void applyNoData() {
        View view = stateViews.get(STATE_NO_DATA);
        if (view == null || customStates.contains(STATE_NO_DATA)) {
            return;
        }
        ((TextView) view.findViewById(R.id.txt_msfl_no_data_message)).setText(noDataText);
        ImageView icon = view.findViewById(R.id.img_msfl_no_data_icon);
        if (noDataIcon > 0) {
            icon.setImageResource(noDataIcon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    private void applyError() {
        View view = stateViews.get(STATE_ERROR);
        if (view == null || customStates.contains(STATE_ERROR)) {
            return;
        }
        TextView text = view.findViewById(R.id.txt_msfl_error_message);
        // With no error text set, the framework's please_try_again string is shown.
        text.setText(errorText != null ? errorText : getContext().getString(R.string.please_try_again));
        if (errorTintColorResId != 0) {
            text.setTextColor(ContextCompat.getColor(getContext(), errorTintColorResId));
        }
    }
}
