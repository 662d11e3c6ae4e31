/*
 * Fills the attached view with a fixed list of fourteen account types and sends a new account of a
 * chosen type to the AccountInteractor. A progress dialog stays up while the request runs.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.enums.AccountTypeVisibleName;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

public class AccountAddPresenterImpl extends BaseListFragmentPresenterImpl<Account, AccountAddView> implements AccountAddPresenter {

    /**
     * Supplied through the constructor and used only by addAccount.
     */
    private final AccountInteractor accountInteractor;

    public AccountAddPresenterImpl(AccountInteractor accountInteractor) {
        this.accountInteractor = accountInteractor;
    }

    @Override
    public void attachView(AccountAddView view, CompositeDisposable compositeDisposable) {
        // super.attachView runs before setupAccountList, which then calls view.fillItemList. The
        // type list is rebuilt every time a view is attached.
        super.attachView(view, compositeDisposable);
        setupAccountList();
    }

    // account type ids with their visible names, in display order
    private void setupAccountList() {
        ArrayList<Account> accountArrayList = new ArrayList<>();
        accountArrayList.add(new Account(5, AccountTypeVisibleName.EMAIL.getTypeName()));
        accountArrayList.add(new Account(8, AccountTypeVisibleName.PHONE.getTypeName()));
        accountArrayList.add(new Account(10, AccountTypeVisibleName.WEBSITE.getTypeName()));
        accountArrayList.add(new Account(19, AccountTypeVisibleName.ADDRESS.getTypeName()));
        accountArrayList.add(new Account(7, AccountTypeVisibleName.LINKEDIN.getTypeName()));
        accountArrayList.add(new Account(1, AccountTypeVisibleName.FACEBOOK.getTypeName()));
        accountArrayList.add(new Account(2, AccountTypeVisibleName.TWITTER.getTypeName()));
        accountArrayList.add(new Account(3, AccountTypeVisibleName.INSTAGRAM.getTypeName()));
        accountArrayList.add(new Account(6, AccountTypeVisibleName.SNAPCHAT.getTypeName()));
        accountArrayList.add(new Account(16, AccountTypeVisibleName.YOUTUBE.getTypeName()));
        accountArrayList.add(new Account(9, AccountTypeVisibleName.SKYPE.getTypeName()));
        accountArrayList.add(new Account(20, AccountTypeVisibleName.SLACK.getTypeName()));
        accountArrayList.add(new Account(21, AccountTypeVisibleName.WECHAT.getTypeName()));
        accountArrayList.add(new Account(11, AccountTypeVisibleName.PINTEREST.getTypeName()));
        // Each Account here pairs a type id with a visible name. The fragment's click handler
        // reads the id back through getTypeId.
        view.fillItemList(accountArrayList);
    }

    @Override
    public void addAccount(int actionType, String realDetail) {
        Logger.log(TAG, "addAccount() called with: typeId = [" + actionType + "], detail = [" + realDetail + "]");
        // A new progress dialog is created for each call, so overlapping calls each get their own
        // dialog.
        FrameDialog progressDialog = CarbonApp.getInstance().getDialogManager().createProgressDialog();
        // The same Account constructor as the list rows is used, but here with the converted
        // detail in place of a name. ignoreElement drops the interactor's result so only
        // completion or error matters. addDisposable ties the subscription to the presenter's
        // CompositeDisposable.
        addDisposable(accountInteractor.addAccount(new Account(actionType, realDetail))
                .ignoreElement()
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        // The progress dialog is dismissed after the observer's own handling, in
                        // both onComplete and onError, so it closes whichever way the request
                        // ends.
                        super.onComplete();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The dialog is shown from onStart, after super.onStart, when the
                        // subscription begins.
                        progressDialog.show();
                    }
                }));
    }
}
