/*
 * Wraps ProgressDialog so that show and dismiss never pass exceptions to the caller: any exception
 * thrown by the framework call is logged through BreadcrumbHelper under this class's simple name
 * and then dropped.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.drarerex.frame.provider.helper.BreadcrumbHelper;

public class FrameDialog extends ProgressDialog {

    protected final String tag = getClass().getSimpleName();

    public FrameDialog(Context context) {
        // A theme id of 0 leaves the choice of theme to the framework Dialog.
        this(context, 0);
    }

    public FrameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            BreadcrumbHelper.logException(tag, "dismiss: ", e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            BreadcrumbHelper.logException(tag, "show: ", e);
        }
    }
}
