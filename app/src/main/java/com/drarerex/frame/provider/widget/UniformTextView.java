/*
 * AppCompatTextView subclass whose two constructors only pass their arguments on, so it behaves as
 * a plain AppCompatTextView.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UniformTextView extends AppCompatTextView {

    public UniformTextView(Context context) {
        super(context);
    }

    public UniformTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
