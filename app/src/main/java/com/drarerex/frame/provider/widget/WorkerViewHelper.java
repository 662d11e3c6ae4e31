package com.drarerex.frame.provider.widget;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.view.base.BaseView;

/**
 * What the worker observers do to their view.
 */
final class WorkerViewHelper {

    private WorkerViewHelper() {
    }

    /**
     * Shows the error as a snackbar: no connection, the server's own message, or try again.
     */
    static void showError(BaseView view, Throwable e) {
        if (view == null) {
            return;
        }
        if (OfflineErrorManager.isOfflineError(e)) {
            view.showSnackbarError(R.string.error_no_connection);
        } else if (e instanceof OnPurposeException && TextUtilsFrame.isNotEmpty(e.getMessage())) {
            view.showSnackbarError(e.getMessage());
        } else {
            view.showSnackbarError(R.string.please_try_again);
        }
    }
}
