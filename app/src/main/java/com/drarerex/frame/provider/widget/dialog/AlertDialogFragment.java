/*
 * Builds and shows an alert dialog as a DialogFragment with an optional title, an optional message
 * and a vertical list of tappable action rows. The nested Builder collects the texts, colors and
 * cancelable flag, and builds action items one at a time: the setters fill a pending item and
 * addActionItem commits it to a list. showWithTag passes the title, message and colors through the
 * fragment's argument Bundle, but hands the action list and the cancelable flag straight to the
 * fragment instance. onCreate reads the arguments back, and onCreateView hides empty texts and
 * appends one row per action item; tapping a row runs its listener and then dismisses the dialog.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerex.frame.R;
import com.drarerex.frame.R2;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;

/**
 * A class to make usual alert dialog
 * using DialogFragment.
 *
 */
public class AlertDialogFragment extends DialogFragment {

    @BindView(R2.id.pl1)
    protected LinearLayout linearRoot;

    @BindView(R2.id.title_text_view)
    protected TextView textTitle;

    @BindView(R2.id.center_text_view)
    protected TextView textContent;

    private String title;
    private String message;
    @ColorRes
    private int titleColor;
    @ColorRes
    private int messageColor;

    /**
     * Starts empty so that onCreateView adds no rows when setActionItems is never called;
     * setActionItems replaces this reference with the caller's list.
     */
    private ArrayList<ActionItem> actionItems = new ArrayList<>();

    /**
     * The listener runs before dismiss, and a null listener still dismisses, so every action row
     * closes the dialog.
     */
    private void runActionAndDismiss(View.OnClickListener action, View view) {
        if (action != null) {
            action.onClick(view);
        }
        dismiss();
    }

    protected void setActionItems(ArrayList<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null texts and 0 colors.
        Bundle b = getArguments();
        if (b != null) {
            title = b.getString("title", "");
            // The alert_title_text fallback applies only when the key is absent; the Builder
            // always writes this key, so an unset Builder color arrives as 0 and the title keeps
            // the layout's color.
            titleColor = b.getInt("titleColorRes", R.color.alert_title_text);
            message = b.getString("message", "");
            messageColor = b.getInt("messageColorRes", 0);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        ButterKnife.bind(this, view);

        // Stretching the window to MATCH_PARENT in both directions makes the dialog fill the
        // screen, with the layout inside it deciding the visible card.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (TextUtilsFrame.isNotEmpty(title)) {
            textTitle.setText(title);
            // A color of 0 means no override, so the layout's text color stays.
            if (titleColor != 0) {
                textTitle.setTextColor(ResourceHelper.getColor(titleColor));
            }
            textTitle.setVisibility(View.VISIBLE);
        } else {
            textTitle.setVisibility(View.GONE);
        }

        if (TextUtilsFrame.isNotEmpty(message)) {
            textContent.setText(message);
            if (messageColor != 0) {
                textContent.setTextColor(ResourceHelper.getColor(messageColor));
            }
            textContent.setVisibility(View.VISIBLE);
        } else {
            textContent.setVisibility(View.GONE);
        }

        if (ListUtils.isNotEmpty(actionItems)) {
            for (int index = 0, length = actionItems.size(); index < length; index++) {
                // Rows are inflated without a parent, so their layout params come from the
                // explicit LinearLayout.LayoutParams built below rather than from the item
                // layout's root.
                View itemView = inflater.inflate(R.layout.item_alert_action, null);
                TextView actionText = (TextView) itemView.findViewById(R.id.tvAction);
                ActionItem actionItem = actionItems.get(index);

                String title = actionItem.getTitle();

                // A non-empty string title takes priority over the string resource; the Builder
                // only commits items that have one or the other.
                if (TextUtilsFrame.isNotEmpty(title)) {
                    actionText.setText(title);
                } else {
                    actionText.setText(actionItem.getTitleRes());
                }

                int textColor = actionItem.getTextColor();
                if (textColor != 0) {
                    actionText.setTextColor(ResourceHelper.getColor(textColor));
                }

                View.OnClickListener action = actionItem.getOnClickListener();
                // The listener is read into a local for each row, so each row's lambda keeps its
                // own item's action.
                actionText.setOnClickListener(v -> runActionAndDismiss(action, v));

                // Only true is applied; false leaves whatever caps setting the item layout
                // defines.
                if (actionItem.isAllCaps()) {
                    actionText.setAllCaps(true);
                }

                // -1 means no typeface style was set
                int typefaceStyle = actionItem.getTypefaceStyle();
                if (typefaceStyle != -1) {
                    actionText.setTypeface(actionText.getTypeface(), typefaceStyle);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                int actionWrapperExtraHeight = ResourceHelper.getDimensionPixelSize(R.dimen.action_wrapper_extra_height);
                int actionWrapperInternalSpacing = ResourceHelper.getDimensionPixelSize(R.dimen.action_wrapper_internal_spacing);

                // Only the first row gets the extra top gap; for example, with an extra height of
                // 16px and a spacing of 8px, the first row's margins are left 8, top 16, right 8,
                // bottom 8, and every later row's are 8 on all sides.
                if (index == 0) {
                    layoutParams.setMargins(actionWrapperInternalSpacing, actionWrapperExtraHeight, actionWrapperInternalSpacing, actionWrapperInternalSpacing);
                } else {
                    layoutParams.setMargins(actionWrapperInternalSpacing, actionWrapperInternalSpacing, actionWrapperInternalSpacing, actionWrapperInternalSpacing);
                }

                // addView appends at the end, so rows follow the views already in linearRoot in
                // list order.
                linearRoot.addView(itemView, layoutParams);
            }
        }

        return view;
    }

    public static class Builder {
        /**
         * Used only as the logging tag.
         */
        protected final String tag = getClass().getSimpleName();

        private boolean cancelable;

        private String title;
        @ColorRes
        private int titleColor;
        private String message;
        @ColorRes
        private int messageColor;

        /**
         * Pending item that the action setters fill; it becomes part of actionItems only through
         * addActionItem.
         */
        private ActionItem actionItem = new ActionItem();
        private ArrayList<ActionItem> actionItems = new ArrayList<>();

        public Builder addActionItem() {
            // An item is committed only if it has a title resource or a non-empty title and a
            // non-null listener. Otherwise it is logged and kept as pending, so later setters keep
            // filling the same item. After a commit, a fresh item replaces it, so committed items
            // are never changed by later setters.
            if (actionItem != null && (actionItem.getTitleRes() != 0 || TextUtilsFrame.isNotEmpty(actionItem.getTitle())) && actionItem.getOnClickListener() != null) {
                actionItems.add(actionItem);
                actionItem = new ActionItem();
            } else {
                Logger.i(tag, "addActionItem: actionItem is not fully filled");
            }

            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        /**
         * This and the other action setters write to the pending item only; anything set after the
         * last addActionItem never reaches the dialog.
         */
        public Builder setAllCaps(boolean allCaps) {
            actionItem.setAllCaps(allCaps);
            return this;
        }

        public Builder setTypefaceStyle(int typefaceStyle) {
            actionItem.setTypefaceStyle(typefaceStyle);
            return this;
        }

        public Builder setTextColor(int textColor) {
            actionItem.setTextColor(textColor);
            return this;
        }

        public Builder setActionTitle(@StringRes int titleRes) {
            actionItem.setTitleRes(titleRes);
            return this;
        }

        public Builder setActionTitle(String title) {
            actionItem.setTitle(title);
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            actionItem.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;

            return this;
        }

        public void show(FragmentManager fragmentManager) {
            // Every call through show uses the same fixed fragment tag.
            showWithTag(fragmentManager, "1");
        }

        public void showWithTag(FragmentManager fragmentManager, String tag) {
            try {
                AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

                Bundle arguments = new Bundle();
                arguments.putString("title", title);
                arguments.putInt("titleColorRes", titleColor);
                arguments.putString("message", message);
                arguments.putInt("messageColorRes", messageColor);

                alertDialogFragment.setArguments(arguments);
                // The Builder's own list is handed over, so showing twice from one Builder gives
                // both dialogs the same list, including any items added in between.
                alertDialogFragment.setActionItems(actionItems);
                alertDialogFragment.setCancelable(cancelable);
                alertDialogFragment.show(fragmentManager, tag);
            } catch (Exception e) {
                // Any exception is logged and swallowed, so the caller gets no signal that the
                // dialog was not shown.
                Logger.e(this.tag, "show: ", e);
            }
        }

        /***
         * Setters
         */

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public Builder setTitleColor(@ColorRes int titleColor) {
            this.titleColor = titleColor;

            return this;
        }

    }
}
