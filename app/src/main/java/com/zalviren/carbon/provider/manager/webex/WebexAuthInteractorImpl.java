/*
 * Fetches the Webex user for an e-mail from the back end. It waits for the network manager, calls
 * the auth/webex route with the e-mail as a query, and delivers the result on the main thread.
 */
package com.zalviren.carbon.provider.manager.webex;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.WebexUser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;

public class WebexAuthInteractorImpl implements WebexAuthInteractor {

    @Override
    public Single<WebexUser> getWebexUser(String email) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().getWebexUser(email))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
