/*
 * Account-list presenter that can also delete an account or replace an account's detail.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter;

public interface AccountUpdatePresenter extends AccountListPresenter {

    void deleteAccount(Account account);

    void updateAccount(Account oldAccount, String newDetails);
}
