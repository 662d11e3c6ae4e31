/*
 * Fluent settings for a single-button AppCompat alert; every setter returns this, and nothing is
 * built until create. create makes an EditText only when input is enabled and sets it as the
 * dialog view. It wires the positive button to pass the field's text to the input listener and
 * then call the click listener. Each create call makes a new dialog and a new field, so one
 * builder can be reused.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

/**
 * A plain alert with one button, optionally with a text field. Shown through
 * DialogManager.showDialog.
 */
public class AlertDialogBuilder {

    private String title;
    private String message;
    @StringRes
    private int buttonTextRes = R.string.ok;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener onClickListener;

    /**
     * When false, create ignores hint, text, filters, single-line, input type and the input
     * listener.
     */
    private boolean inputEnabled;
    private String hint;
    private String inputText;
    private InputFilter[] inputFilters;
    private boolean singleLine;
    // -1 = keep the field's default input type
    private int inputType = -1;
    private ActionItem.OnEditTextInputPostListener onInputPostListener;

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Takes a string resource id, not text, because the button is built with the resource
     * overload.
     */
    public AlertDialogBuilder setButtonText(@StringRes int buttonTextRes) {
        this.buttonTextRes = buttonTextRes;
        return this;
    }

    public AlertDialogBuilder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        return this;
    }

    public AlertDialogBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public AlertDialogBuilder setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    public AlertDialogBuilder setInputFilters(InputFilter[] inputFilters) {
        this.inputFilters = inputFilters;
        return this;
    }

    public AlertDialogBuilder setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return this;
    }

    public AlertDialogBuilder setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public AlertDialogBuilder setOnInputPostListener(ActionItem.OnEditTextInputPostListener onInputPostListener) {
        this.onInputPostListener = onInputPostListener;
        return this;
    }

    /**
     * The dialog on the given activity. The button hands the typed text to the input listener
     * first, then calls the click listener.
     */
    public AlertDialog create(Context context) {
        // Built before the dialog so the button lambda can capture it; null means the dialog has
        // no input field.
        EditText input = inputEnabled ? createInput(context) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonTextRes, (dialog, which) -> {
                    // The two listeners are optional and checked separately; the input listener
                    // runs only when the field exists.
                    if (input != null && onInputPostListener != null) {
                        onInputPostListener.OnEditTextInputPost(input.getText().toString());
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog, which);
                    }
                });
        if (input != null) {
            builder.setView(input);
        }
        // Returned unshown; the caller shows it.
        return builder.create();
    }

    private EditText createInput(Context context) {
        EditText input = new EditText(context);
        input.setHint(hint);
        if (inputType != -1) {
            input.setInputType(inputType);
        }
        input.setSingleLine(singleLine);
        if (inputFilters != null) {
            // Set before the preset text, so the filters apply to that text as well as to typing.
            input.setFilters(inputFilters);
        }
        if (inputText != null) {
            input.setText(inputText);
            // Puts the cursor after the preset text so typing appends to it.
            input.setSelection(input.getText().length());
        }
        return input;
    }
}
