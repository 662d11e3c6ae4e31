package com.drarerex.frame.provider.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.text.HtmlCompat;

import java.util.Locale;

public final class TextUtilsFrame {

    private TextUtilsFrame() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * True when the text has a character other than whitespace.
     */
    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Sets the text, and hides the view when it is empty.
     */
    public static void setTextOrHide(String text, TextView textView) {
        textView.setText(text);
        textView.setVisibility(isNotEmpty(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * The text in the given color, and in the typeface style when one is given.
     */
    public static CharSequence colorText(CharSequence text, @ColorInt int color, Integer typefaceStyle) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (typefaceStyle != null) {
            spannable.setSpan(new StyleSpan(typefaceStyle), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * True when the text contains the lower-case query, ignoring case.
     */
    public static boolean containsIgnoreCase(String text, String lowerQuery) {
        return text != null && lowerQuery != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery.toLowerCase(Locale.getDefault()));
    }

    /**
     * Trimmed text; empty for null.
     */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Lower-case text, for words put inside a sentence.
     */
    public static String toLowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.getDefault());
    }

    /**
     * Text of the HTML; empty for null.
     */
    public static CharSequence fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
