// Shell: completed by issue 12
package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.rxjava3.core.Single;

public class SessionInteractorImpl implements SessionInteractor {

    @Override
    public Single<Session> updateJoinStatusJsonApi(long eventId, long componentId, long sessionId, boolean join,
                                                   @Nullable Integer reminder) {
        return Single.error(new UnsupportedOperationException("joining a session comes with issue 12"));
    }
}
