/*
 * An AlertDialog with a single-line EditText collects an access code, and the positive button
 * trims it and starts join. join first asks the server which event the code opens, then joins that
 * event with the same code. On success it finishes the hosting activity and posts an event on the
 * bus so that event's landing opens. Either request failing reaches one handler: an
 * OnPurposeException shows its title and message through the app's dialog manager, and any other
 * error shows a long Toast. The Builder passes hasCommunity and the search's Dagger subcomponent
 * as plain fields, and onCreate injects EventInteractor from that subcomponent, so show must be
 * given one.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Asks for an access code: the server names the event it opens, the user joins it with the code, the search closes
 * and the event's landing opens. A refused code shows the server's error.
 */
public class AccessCodeDialogFragment extends DialogFragment {

    /**
     * Used both as the log tag and as the fragment tag in show.
     */
    private static final String TAG = "AccessCodeDialogFragment";

    /**
     * Filled by searchSubComponent.inject in onCreate; join needs it.
     */
    @Inject
    protected EventInteractor eventInteractor;

    /**
     * Chooses between the two dialog titles; false unless the Builder sets it.
     */
    private boolean hasCommunity;
    private SearchSubComponent searchSubComponent;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the subcomponent injection cannot run, so the dialog removes itself;
        // dismissAllowingStateLoss commits the removal even if the state has already been saved.
        if (searchSubComponent == null) {
            // recreated by the system: the search opens it again when needed
            dismissAllowingStateLoss();
            // Returning skips inject, which would fail on the null subcomponent.
            return;
        }
        searchSubComponent.inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        // A fixed id lets the framework save and restore the typed text with the view state.
        input.setId(R.id.edit_access_code);
        input.setSingleLine(true);
        input.setHint(R.string.event_code_hint);
        // The button reads the field at tap time and trims it, so " ABC " becomes "ABC"; an empty
        // field still calls join.
        return new AlertDialog.Builder(requireContext())
                .setTitle(hasCommunity ? R.string.access_code_title_with_community : R.string.access_code_title)
                .setView(input)
                .setPositiveButton(R.string.event_code_join, (dialog, which) -> join(input.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Two requests run in sequence, first the event for the code and then the join with that code.
     * map drops the join's result and passes the event on, so the success handler has the event
     * whose id it needs.
     */
    private void join(String code) {
        Logger.log(TAG, "join() called with: code = [" + code + "]");
        // The activity is captured before the requests start, since requireActivity throws once
        // the closed dialog is detached.
        FragmentActivity activity = requireActivity();
        // the work outlives the dialog, which closes on the tap
        disposables.add(eventInteractor.getEventOfAccessCode(code)
                .flatMap(event -> eventInteractor.joinEvent(event, code).map(profile -> event))
                .subscribe((Event event) -> {
                    // The hosting activity closes before the landing request is posted.
                    activity.finish();
                    // The landing is keyed by the id of the event that the code resolved to.
                    BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(event.getId()));
                }, throwable -> {
                    // Errors show through app-wide helpers because the dialog has already closed.
                    FrameApp<?> app = FrameApp.getFrameInstance();
                    if (throwable instanceof OnPurposeException) {
                        EventHelper.showCodeError(app.getDialogManager(), ((OnPurposeException) throwable).getTitle(),
                                throwable.getMessage());
                    } else {
                        // isOfflineError picks between the no-connection text and the try-again
                        // text.
                        android.widget.Toast.makeText(activity, OfflineErrorManager.isOfflineError(throwable)
                                ? R.string.error_no_connection : R.string.please_try_again, android.widget.Toast.LENGTH_LONG).show();
                    }
                }));
    }

    public static class Builder {

        private boolean hasCommunity;
        private SearchSubComponent searchSubComponent;

        public Builder hasCommunity(boolean hasCommunity) {
            this.hasCommunity = hasCommunity;
            return this;
        }

        /**
         * The search's: the dialog's work belongs to it.
         */
        public Builder eventsSubComponent(EventsSubComponent eventsSubComponent) {
            return this;
        }

        /**
         * Needed before show: without it, onCreate dismisses the dialog at once.
         */
        public Builder searchSubComponent(SearchSubComponent searchSubComponent) {
            this.searchSubComponent = searchSubComponent;
            return this;
        }

        public Builder parentBaseContainerId(@IdRes int parentBaseContainerId) {
            return this;
        }

        /**
         * The fields are set on the new fragment before show, so onCreate and onCreateDialog see
         * them.
         */
        public void show(FragmentManager fragmentManager) {
            AccessCodeDialogFragment fragment = new AccessCodeDialogFragment();
            fragment.hasCommunity = hasCommunity;
            fragment.searchSubComponent = searchSubComponent;
            fragment.show(fragmentManager, TAG);
        }
    }
}
