/*
 * Shows a full-width popup whose bar and text follow loading progress. Loaders report through the
 * setter from getOnAsyncSetter, whose results are posted to the main looper and then written to
 * the views by showProgress. The cancel text closes the popup before any callback runs.
 */
package com.zalviren.carbon.provider.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.EventProgress;

/**
 * The progress of an event being loaded, under the landing's header. Cancel hands goToHomeOnCancel to the cancel
 * setter (the landing then leaves the event); without it cancel only closes the popup.
 */
public class EventLoadingPopupWindow extends PopupWindow {

    /**
     * Bound to the main looper, so posted updates touch the views on the UI thread whatever thread
     * reports.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final TextView textProgress;

    private final OnAsyncSetter<EventProgress> onAsyncSetter = new OnAsyncSetter<EventProgress>() {
        @Override
        public void onObjectResult(EventProgress progress) {
            // the loaders report from their own threads
            mainHandler.post(() -> showProgress(progress));
        }
    };

    public EventLoadingPopupWindow(BaseActivity activity, OnAsyncSetter<Void> onCancel, boolean goToHomeOnCancel) {
        // The layout is inflated with no parent, since a popup has none; its size comes from the
        // width and height given here.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_event_loading, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        progressBar = view.findViewById(R.id.progress_event_loading);
        textProgress = view.findViewById(R.id.text_event_loading);
        view.findViewById(R.id.text_event_loading_cancel).setOnClickListener(v -> {
            // Closing first means the popup is already gone by the time the cancel callback runs.
            close();
            if (goToHomeOnCancel) {
                onCancel.onBooleanResult(true);
            }
        });
    }

    private void showProgress(EventProgress progress) {
        // The same percent drives both views, e.g. 45 sets the bar to 45 and formats 45 into the
        // progress text.
        progressBar.setProgress(progress.getPercent());
        textProgress.setText(ResourceHelper.getString(R.string.event_loading_progress, progress.getPercent()));
    }

    public OnAsyncSetter<EventProgress> getOnAsyncSetter() {
        return onAsyncSetter;
    }

    public void close() {
        // Dismisses only while showing, so the cancel text and a later close from the caller can
        // both call this.
        if (isShowing()) {
            dismiss();
        }
    }
}
