/*
 * Sends a delete or an edit of one account through the inherited accountInteractor, and registers
 * each resulting subscription with addDisposable. An edit copies the old account's properties
 * reflectively onto a new instance before sending it, so the caller's object is left untouched. If
 * copying fails, nothing is sent and the view shows a retry error.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenterImpl;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Presenter for editing and deleting a single account, using the accountInteractor provided by
 * AccountListPresenterImpl.
 */
public class AccountUpdatePresenterImpl extends AccountListPresenterImpl implements AccountUpdatePresenter {

    public AccountUpdatePresenterImpl(AccountInteractor accountInteractor) {
        super(accountInteractor);
    }

    @Override
    public void deleteAccount(Account account) {
        Logger.log(TAG, "deleteAccount() called with: account = [" + account + "]");

        // Success is only logged here; any other handling is left to the base observer.
        addDisposable(
                accountInteractor.deleteAccount(account)
                        .subscribeWith(new WorkerDisposableCompletableObserver(view) {
                            @Override
                            public void onComplete() {
                                // The base observer's completion handling runs first, and the log
                                // line follows it.
                                super.onComplete();

                                Logger.log(TAG, "onComplete() called");
                            }
                        })
        );
    }

    @Override
    public void updateAccount(Account oldAccount, String newDetails) {
        Logger.log(TAG, "updateAccount() called with: account = [" + oldAccount + "]");

        // A fresh Account is filled from oldAccount, and only its detail is replaced before it is
        // sent.
        Account newAccount = new Account();

        try {
            // BeanUtils takes the destination first, so oldAccount is only read. The copy goes
            // through bean getters and setters, which is why reflection exceptions are caught
            // below.
            BeanUtils.copyProperties(newAccount, oldAccount);
            newAccount.setDetail(newDetails);

            addDisposable(
                    accountInteractor.updateAccount(newAccount)
                            .subscribeWith(new WorkerDisposableSingleObserver<>(view, true))
            );
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reached only when copying fails, so the update request is never made.
            BreadcrumbHelper.logException(TAG, "updateAccount: ", e);
            view.showSnackbarError(R.string.please_try_again);
        }
    }
}
