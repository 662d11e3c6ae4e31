// Shell: completed by issue 12
package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.rxjava3.core.Single;

public interface SessionInteractor {

    Single<Session> updateJoinStatusJsonApi(long eventId, long componentId, long sessionId, boolean join,
                                            @Nullable Integer reminder);
}
