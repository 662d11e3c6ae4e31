/*
 * Binds the stream detail row layout: a LinearLayout root and four TextView buttons for chat, a
 * custom tab, polling and Q&A. Both inflate overloads end in bind. bind finds each child by id and
 * either builds the binding or throws, naming the first id it could not find.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;

public final class LayoutStreamDetailRowsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textButtonChat;

    @NonNull
    public final TextView textButtonCustomTab;

    @NonNull
    public final TextView textButtonPolling;

    @NonNull
    public final TextView textButtonQA;

    private LayoutStreamDetailRowsBinding(@NonNull LinearLayout rootView, @NonNull TextView textButtonChat,
            @NonNull TextView textButtonCustomTab, @NonNull TextView textButtonPolling,
            @NonNull TextView textButtonQA) {
        this.rootView = rootView;
        this.textButtonChat = textButtonChat;
        this.textButtonCustomTab = textButtonCustomTab;
        this.textButtonPolling = textButtonPolling;
        this.textButtonQA = textButtonQA;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStreamDetailRowsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStreamDetailRowsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the returned view is the inflated root rather than the
        // parent. The addView below attaches it, and that step needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_stream_detail_rows, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStreamDetailRowsBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // This is a labeled block: any failed lookup breaks out of it, skipping the return and
        // falling through to the throw below. The label and the later String local can share the
        // name missingId because Java keeps labels in a separate namespace.
        missingId: {
            id = R.id.text_button_chat;
            TextView textButtonChat = ViewBindings.findChildViewById(rootView, id);
            if (textButtonChat == null) {
                break missingId;
            }

            id = R.id.text_button_custom_tab;
            TextView textButtonCustomTab = ViewBindings.findChildViewById(rootView, id);
            if (textButtonCustomTab == null) {
                break missingId;
            }

            id = R.id.text_button_polling;
            TextView textButtonPolling = ViewBindings.findChildViewById(rootView, id);
            if (textButtonPolling == null) {
                break missingId;
            }

            id = R.id.text_button_QA;
            TextView textButtonQA = ViewBindings.findChildViewById(rootView, id);
            if (textButtonQA == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. Lookups run in the order chat, custom
            // tab, polling, QA. For example, with chat present and custom tab absent, the error
            // names text_button_custom_tab and the last two ids are never searched.
            return new LayoutStreamDetailRowsBinding((LinearLayout) rootView, textButtonChat,
                    textButtonCustomTab, textButtonPolling, textButtonQA);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
