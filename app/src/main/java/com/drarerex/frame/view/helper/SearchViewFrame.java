/*
 * A SearchView subclass that adds no behaviour; its two constructors only pass their arguments on,
 * so code and layout files can create it.
 */
package com.drarerex.frame.view.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

/**
 * Search box of the framework's screens.
 */
public class SearchViewFrame extends SearchView {

    public SearchViewFrame(Context context) {
        super(context);
    }

    public SearchViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
