/*
 * Shows a list of account types and lets the user add a contact handle of the chosen type. Tapping
 * a row either opens a chooser of sub-kinds (for types 1, 16, 7 and 2) or goes straight to a
 * one-line text input dialog. Submitted text is checked and converted by AccountHelper for the
 * chosen type id, then passed to presenter.addAccount. Invalid input shows a toast and reopens the
 * dialog with the rejected text. initDagger injects the presenter through an account sub-component
 * built on a Me sub-component, and initPresenter returns that injected field, so it is null until
 * initDagger has run.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import android.text.InputFilter;
import android.text.InputType;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter.AccountAddAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class AccountAddFragment extends BaseListFragment<Account, RecyclerView, AccountAddAdapter, AccountAddView, AccountAddPresenter> implements AccountAddView {

    @BindView(R.id.recycler_list)
    protected RecyclerView recyclerList;
    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Set by the Builder through setMeSubComponent, or created on first use in getMeSubComponent;
     * whichever instance is held is reused for injection.
     */
    protected MeSubComponent meSubComponent;

    @Inject
    protected AccountAddPresenter presenter;

    /**
     * Opens the input dialog with an empty field, for a fresh entry.
     */
    private void checkAlertDialog(int actionType) {
        checkAlertDialog(actionType, "");
    }

    /**
     * Title, message and hint come from AccountHelper, with message and hint chosen by actionType;
     * currentValue pre-fills the field so a retry keeps what the user typed.
     */
    private void checkAlertDialog(int actionType, String currentValue) {
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(AccountHelper.getDialogTitle())
                .setMessage(AccountHelper.getDialogMessage(actionType))
                .setCancelable(true)
                .setInputEnabled(true)
                .setHint(AccountHelper.getDialogHint(actionType))
                .setInputText(currentValue)
                // type 5 is the e-mail account, limited to the e-mail length
                .setInputFilters(actionType == 5 ?
                        new InputFilter[]{new InputFilter.LengthFilter(ResourceHelper.getInteger(R.integer.user_email_max_length))} : null)
                .setSingleLine(true)
                // type 8 is the phone account
                .setInputType(actionType == 8 ? InputType.TYPE_CLASS_PHONE : -1)
                .setOnInputPostListener(input -> {
                    Logger.log(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");
                    // The keyboard is hidden before validation, so it closes on both the accepted
                    // and the rejected branch.
                    KeyboardUtils.hideKeyboard(getBaseActivity());
                    // Only the value returned by getRealDetail, not the raw input, reaches the
                    // presenter, and only after isRealDetailValid accepts it for this same
                    // actionType.
                    if (AccountHelper.isRealDetailValid(input, actionType)) {
                        String realDetail = AccountHelper.getRealDetail(input, actionType);
                        presenter.addAccount(actionType, realDetail);
                    } else {
                        showToast(R.string.account_add_error);
                        // Recursion: a new dialog of the same type opens with the rejected text,
                        // so the user can keep correcting until the input passes or the dialog is
                        // cancelled.
                        checkAlertDialog(actionType, input);
                    }
                })
                .setOnClickListener((dialog, which) -> Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]")));
    }

    @Override
    protected AccountAddPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerList;
    }

    @Override
    protected AccountAddAdapter initRecyclerAdapter() {
        // Each row's Account carries a type id from the presenter's list, and getTypeId decides
        // which dialog opens.
        return new AccountAddAdapter(new BaseRecyclerAdapter.ItemClickListener<Account>() {
            @Override
            public void onItemClicked(Account item) {
                Logger.log(TAG, "onItemClicked() delete called with: item = [" + item + "]");
                int actionType = item.getTypeId();
                // facebook (1), youtube (16), linkedin (7) and twitter (2) offer a choice of handle kinds
                if (actionType == 1) {
                    dialogManager.showDialogFragment(getFacebookDialog());
                } else if (actionType == 16) {
                    dialogManager.showDialogFragment(getYoutubeDialog());
                } else if (actionType == 7) {
                    dialogManager.showDialogFragment(getLinkedInDialog());
                } else if (actionType == 2) {
                    dialogManager.showDialogFragment(getTwitterDialog());
                } else {
                    // Any other id, for example 5 (e-mail) or 8 (phone), opens the input dialog
                    // directly with an empty field.
                    checkAlertDialog(actionType);
                }
            }
        });
    }

    /**
     * Each option is set up by a run of setActionTitle, setTextColor and setOnClickListener closed
     * by addActionItem. The first option reuses the row's id 2 and the second uses 22. That id is
     * what checkAlertDialog, and later addAccount, receive. Cancel only logs.
     */
    private AlertDialogFragment.Builder getTwitterDialog() {
        return new AlertDialogFragment.Builder()
                .setTitle(ResourceHelper.getString(R.string.account_add_new_handle))
                .setTitleColor(R.color.color_accent)
                .setMessage(ResourceHelper.getString(R.string.account_dialog_message))
                .setCancelable(true)
                .setActionTitle(R.string.account_add_twitter_account)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(2))
                .addActionItem()
                .setActionTitle(R.string.account_add_twitter_hashtag)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(22))
                .addActionItem()
                .setActionTitle(R.string.cancel)
                .setTextColor(R.color.dark_gray)
                .setOnClickListener(v -> Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]"))
                .addActionItem();
    }

    /**
     * Same chooser pattern as the Twitter one. The user option keeps the row's id 1, while page,
     * groups and events map to 25, 26 and 27.
     */
    private AlertDialogFragment.Builder getFacebookDialog() {
        return new AlertDialogFragment.Builder()
                .setTitle(ResourceHelper.getString(R.string.account_add_new_handle))
                .setTitleColor(R.color.color_accent)
                .setMessage(ResourceHelper.getString(R.string.account_dialog_message))
                .setCancelable(true)
                .setActionTitle(R.string.account_add_facebook_user)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(1))
                .addActionItem()
                .setActionTitle(R.string.account_add_facebook_page)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(25))
                .addActionItem()
                .setActionTitle(R.string.account_add_facebook_groups)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(26))
                .addActionItem()
                .setActionTitle(R.string.account_add_facebook_events)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(27))
                .addActionItem()
                .setActionTitle(R.string.cancel)
                .setTextColor(R.color.dark_gray)
                .setOnClickListener(v -> Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]"))
                .addActionItem();
    }

    /**
     * The page option keeps the row's id 16, while channel and custom channel map to 18 and 28.
     */
    private AlertDialogFragment.Builder getYoutubeDialog() {
        return new AlertDialogFragment.Builder()
                .setTitle(ResourceHelper.getString(R.string.account_add_new_handle))
                .setTitleColor(R.color.color_accent)
                .setMessage(ResourceHelper.getString(R.string.account_dialog_message))
                .setCancelable(true)
                .setActionTitle(R.string.account_add_youtube_page)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(16))
                .addActionItem()
                .setActionTitle(R.string.account_add_youtube_channel)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(18))
                .addActionItem()
                .setActionTitle(R.string.account_add_youtube_channel_custom)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(28))
                .addActionItem()
                .setActionTitle(R.string.cancel)
                .setTextColor(R.color.dark_gray)
                .setOnClickListener(v -> Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]"))
                .addActionItem();
    }

    /**
     * The user option keeps the row's id 7, while company, group, hashtag and showcase map to 15,
     * 17, 23 and 24.
     */
    private AlertDialogFragment.Builder getLinkedInDialog() {
        return new AlertDialogFragment.Builder()
                .setTitle(ResourceHelper.getString(R.string.account_add_new_handle))
                .setTitleColor(R.color.color_accent)
                .setMessage(ResourceHelper.getString(R.string.account_dialog_message))
                .setCancelable(true)
                .setActionTitle(R.string.account_add_linkedin_user)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(7))
                .addActionItem()
                .setActionTitle(R.string.account_add_linkedin_company)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(15))
                .addActionItem()
                .setActionTitle(R.string.account_add_linkedin_group)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(17))
                .addActionItem()
                .setActionTitle(R.string.account_add_linkedin_hashtag)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(23))
                .addActionItem()
                .setActionTitle(R.string.account_add_linkedin_showcase)
                .setTextColor(android.R.color.black)
                .setOnClickListener(v -> checkAlertDialog(24))
                .addActionItem()
                .setActionTitle(R.string.cancel)
                .setTextColor(R.color.dark_gray)
                .setOnClickListener(v -> Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]"))
                .addActionItem();
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected AccountAddView initBaseView() {
        // The fragment serves as its own AccountAddView, which the presenter drives.
        return this;
    }

    @Override
    public synchronized BaseFragment<?, ?> getSelf() {
        return this;
    }

    /**
     * Lazily builds the Me sub-component from HomeActivity's home controller component when none
     * was supplied, then keeps it in the field for later calls.
     */
    private MeSubComponent getMeSubComponent() {
        if (meSubComponent == null) {
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        return meSubComponent;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_account_list;
    }

    @Override
    protected void initDagger() {
        // super.initDagger runs first, then this fragment is injected through a fresh account
        // sub-component, which fills the presenter field.
        super.initDagger();
        getMeSubComponent().createAccountSubComponent(new AccountModule()).inject(this);
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }

    /**
     * Builds the fragment with animation turned off. If meSubComponent was never called, null is
     * passed on and getMeSubComponent creates the sub-component later.
     */
    public static class Builder extends CoreBuilder<Builder, AccountAddFragment> {
        private MeSubComponent meSubComponent;

        @Override
        public AccountAddFragment build() {
            AccountAddFragment fragment = super.build();
            fragment.setMeSubComponent(meSubComponent);
            fragment.setAnimationActive(false);
            return fragment;
        }

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        protected Class<AccountAddFragment> initClass() {
            return AccountAddFragment.class;
        }
    }
}
