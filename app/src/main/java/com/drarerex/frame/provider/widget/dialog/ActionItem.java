/*
 * Plain holder for one dialog button's settings: a title as a string resource or as text, a color
 * resource for the text, a click listener, an all-caps flag and a typeface style. Each is read
 * back by its getter.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

/**
 * One button of an AlertDialogFragment.
 */
public class ActionItem {

    /**
     * Receives the text typed into an input dialog.
     */
    public interface OnEditTextInputPostListener {
        /**
         * The method name starts with a capital letter, so implementations must override it
         * exactly as spelled.
         */
        void OnEditTextInputPost(String input);
    }

    @StringRes
    private int titleRes;
    private String title;
    /**
     * A color resource id, not a color value; it still has to be resolved before use.
     */
    @ColorRes
    private int textColor;
    private View.OnClickListener onClickListener;
    private boolean allCaps;
    // -1 = no style set, the layout's typeface stays as it is
    private int typefaceStyle = -1;

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    public void setTypefaceStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }
}
