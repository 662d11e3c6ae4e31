/*
 * Shows a list of Account items in the Me section. initDagger injects the presenter from the Me
 * sub-component the Builder gave, or from a new one built on the home controller component when
 * none was given. The base list class then gets that presenter, the layout's RecyclerView and its
 * multi-state container through the init methods. Rows come from AccountListAdapter, which is
 * created here with no click listener.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The read-only accounts of the signed-in user's profile.
 */
public class AccountListFragment extends BaseListFragment<Account, RecyclerView, AccountListAdapter, AccountListView, AccountListPresenter>
        implements AccountListView {

    @Inject
    protected AccountListPresenter presenter;

    @BindView(R.id.recycler_list)
    protected RecyclerView recyclerList;

    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateLayout;

    /**
     * Set only through the Builder; it is null after a system rebuild, which initDagger handles.
     */
    private MeSubComponent meSubComponent;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (meSubComponent == null) {
            // rebuilt by the system, without its Builder
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        // Injection has to follow the null check; the fallback is a fresh sub-component with a new
        // MeModule rather than the one the Builder passes.
        meSubComponent.inject(this);
    }

    @Override
    protected AccountListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AccountListView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_account_list;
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
    protected AccountListAdapter initRecyclerAdapter() {
        // The adapter is built with no arguments, so this fragment gives the rows no tap handler.
        return new AccountListAdapter();
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AccountListFragment> {

        private MeSubComponent meSubComponent;

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        protected Class<AccountListFragment> initClass() {
            return AccountListFragment.class;
        }

        @Override
        public AccountListFragment build() {
            AccountListFragment fragment = super.build();
            // Only the sub-component is carried; it is not saved, so after a rebuild initDagger
            // creates a new one.
            fragment.meSubComponent = meSubComponent;
            return fragment;
        }
    }
}
