/*
 * Binds the fragment_shake layout to typed fields: the FrameLayout root plus an image and two text
 * views beneath it. inflate builds the tree, and bind resolves the three children in order,
 * throwing a NullPointerException that names the first one absent. The outer frame needs no lookup
 * because it is the root.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;

public final class FragmentShakeBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView, reachable both through this public field and through getRoot.
     */
    @NonNull
    public final FrameLayout frameShakeOuter;

    @NonNull
    public final ImageView imageShake;

    @NonNull
    public final TextView textShake;

    @NonNull
    public final TextView textShakeInfo;

    private FragmentShakeBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout frameShakeOuter, @NonNull ImageView imageShake,
            @NonNull TextView textShake, @NonNull TextView textShakeInfo) {
        this.rootView = rootView;
        this.frameShakeOuter = frameShakeOuter;
        this.imageShake = imageShake;
        this.textShake = textShake;
        this.textShakeInfo = textShakeInfo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShakeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShakeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root is attached below when requested,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_shake, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShakeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken by cast before any lookup, because findChildViewById searches only below the
            // root. id is not yet set here, but every break below follows an assignment to it, so
            // the error path always has a value.
            FrameLayout frameShakeOuter = (FrameLayout) rootView;

            id = R.id.image_shake;
            ImageView imageShake = ViewBindings.findChildViewById(rootView, id);
            if (imageShake == null) {
                break missingId;
            }

            id = R.id.text_shake;
            TextView textShake = ViewBindings.findChildViewById(rootView, id);
            if (textShake == null) {
                break missingId;
            }

            id = R.id.text_shake_info;
            TextView textShakeInfo = ViewBindings.findChildViewById(rootView, id);
            if (textShakeInfo == null) {
                break missingId;
            }

            // Runs only when all three lookups succeeded. The root is passed twice, as rootView
            // and as frameShakeOuter.
            return new FragmentShakeBinding((FrameLayout) rootView, frameShakeOuter, imageShake,
                    textShake, textShakeInfo);
        }
        // Example: if text_shake exists but text_shake_info does not, id holds text_shake_info's
        // value and the message ends with id/text_shake_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
