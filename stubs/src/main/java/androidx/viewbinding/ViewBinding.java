package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.viewbinding:viewbinding (not served): the type generated bindings implement. */
public interface ViewBinding {
    View getRoot();
}
