/*
 * Screen that lists the current profile's accounts with edit and delete actions on each row, plus
 * a button that opens the add-account screen. Dagger injects the presenter through a
 * MeSubComponent that either the Builder passes in or initDagger creates when the fragment was
 * recreated without it. The base list fragment takes the presenter, this view, the layout, the
 * multi-state layout and an AccountUpdateAdapter that reports row actions back here. An edit opens
 * an input dialog, and AccountHelper checks the text against the account's type before the
 * presenter updates the account. A delete goes straight to the presenter.
 */
package com.zalviren.carbon.view.home.pages.me.account.editaccount;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListView;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenter;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter.AccountUpdateAdapter;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The accounts of the signed-in user's profile, each with an edit and a delete action, and the
 * way to the add-account list.
 */
public class EditAccountsFragment extends BaseListFragment<Account, RecyclerView, AccountUpdateAdapter, AccountListView, AccountUpdatePresenter>
        implements AccountListView, AccountUpdateAdapter.AccountActionListener {

    @Inject
    protected AccountUpdatePresenter presenter;

    @BindView(R.id.recycler_list)
    protected RecyclerView recyclerList;

    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateLayout;

    /**
     * Set only by the Builder; a fragment the system recreates starts with it null, and initDagger
     * then fills it.
     */
    private MeSubComponent meSubComponent;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (meSubComponent == null) {
            // rebuilt by the system, without its Builder
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        // initPresenter returns the injected field, so it is null until this injection has run.
        meSubComponent.inject(this);
    }

    @Override
    protected AccountUpdatePresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AccountListView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_account_edit;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerList;
    }

    @Override
    protected AccountUpdateAdapter initRecyclerAdapter() {
        // The fragment itself is the adapter's listener, so row taps arrive in onEditClicked and
        // onDeleteClicked.
        return new AccountUpdateAdapter(this);
    }

    @OnClick(R.id.text_add_account)
    protected void onAddAccountClick() {
        Logger.log(TAG, "onAddAccountClick() called");
        // The add screen is given this fragment's subcomponent, so both screens inject from the
        // same MeSubComponent.
        addFragment(R.id.frame_account_add, new AccountAddFragment.Builder()
                .meSubComponent(meSubComponent)
                .build());
    }

    /**
     * The detail is checked by the same rules as a new one of the account's type.
     */
    @Override
    public void onEditClicked(Account account) {
        Logger.log(TAG, "onEditClicked() called with: account = [" + account + "]");
        // The type id is read once, so the dialog's message, hint and the later validation all
        // follow the same account type.
        int typeId = account.getTypeId();
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.account_edit_title))
                .setMessage(AccountHelper.getDialogMessage(typeId))
                .setCancelable(true)
                .setInputEnabled(true)
                .setHint(AccountHelper.getDialogHint(typeId))
                .setInputText(account.getDetail())
                .setSingleLine(true)
                .setOnInputPostListener(input -> {
                    // The keyboard is hidden before either outcome, valid or not.
                    KeyboardUtils.hideKeyboard(getBaseActivity());
                    // Validation uses the same type id that chose the hint, so the input is
                    // checked against the format the dialog asked for.
                    if (AccountHelper.isRealDetailValid(input, typeId)) {
                        // The presenter receives what getRealDetail derives from the input, not
                        // the raw text, together with the original account.
                        presenter.updateAccount(account, AccountHelper.getRealDetail(input, typeId));
                    } else {
                        // Invalid input leaves the account unchanged and only shows a toast; this
                        // listener does not reopen the dialog.
                        showToast(R.string.account_add_error);
                    }
                }));
    }

    @Override
    public void onDeleteClicked(Account account) {
        Logger.log(TAG, "onDeleteClicked() called with: account = [" + account + "]");
        // The account is deleted with no confirmation step at this point.
        presenter.deleteAccount(account);
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, EditAccountsFragment> {

        private MeSubComponent meSubComponent;

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        protected Class<EditAccountsFragment> initClass() {
            return EditAccountsFragment.class;
        }

        @Override
        public EditAccountsFragment build() {
            EditAccountsFragment fragment = super.build();
            // The subcomponent is set on the instance after super.build() creates it from
            // initClass; it is kept only in this field, so a recreated fragment does not get it
            // back.
            fragment.meSubComponent = meSubComponent;
            return fragment;
        }
    }
}
