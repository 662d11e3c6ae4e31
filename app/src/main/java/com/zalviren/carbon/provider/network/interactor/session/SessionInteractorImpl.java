/*
 * Carries session calls to the back end and writes every session that comes back into the default
 * Realm before handing it on, so the stored copy follows the server. Each call waits for the API
 * from the network manager, and results arrive on the main thread. Joining or leaving also sets
 * the reminder. Its failures go through refusal, which turns the server's error payload into an
 * OnPurposeException.
 */
package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.network.CarbonApi;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import retrofit2.HttpException;

public class SessionInteractorImpl implements SessionInteractor {

    private final Gson gson = new Gson();

    /**
     * Every call below starts here, so nothing is sent until the network manager's Single
     * succeeds.
     */
    private static Single<CarbonApi> api() {
        return CarbonApp.getInstance().getNetworkManager().map(CarbonNetworkManager::getApi);
    }

    /**
     * Writes one Session or a List of them in a single transaction, updating rows with the same
     * key, and returns the same object so it fits in map; the Realm is closed when the try block
     * ends.
     */
    private static <T> T store(T sessions) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                if (sessions instanceof List) {
                    r.copyToRealmOrUpdate((List<Session>) sessions);
                } else {
                    r.copyToRealmOrUpdate((Session) sessions);
                }
            });
        }
        return sessions;
    }

    @Override
    public Single<ArrayList<Session>> getSessionList(long componentId, long from, long to) {
        // Copied into an ArrayList to match the declared return type.
        return api().flatMap(api -> api.getSessions(componentId, from, to))
                .map(sessions -> new ArrayList<>(store(sessions)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Session> updateJoinStatusJsonApi(long eventId, long componentId, long sessionId, boolean join,
                                                   @Nullable Integer reminder) {
        JsonObject body = new JsonObject();
        body.addProperty("attending", join);
        // A null reminder goes out as JSON null.
        body.addProperty("reminder", reminder);
        // The reminder is set only after the session is stored, and with null when leaving; any
        // error from the request, the store or the reminder step passes through refusal.
        return api().flatMap(api -> api.updateAttendance(sessionId, body))
                .map(SessionInteractorImpl::store)
                .doOnSuccess(session -> ReminderHelper.setReminder(session, join ? reminder : null))
                .onErrorResumeNext(throwable -> Single.error(refusal(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The server's error as an OnPurposeException carrying its meta: the session (a refusal, stored) or the
     * conflicted sessions; other failures as they are.
     */
    private Throwable refusal(Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
            try {
                // Reads the first entry of the errors array, shaped like
                // {"errors":[{"code":…,"title":…,"detail":…,"meta":{…}}]}; reading consumes the
                // error body.
                JsonObject error = gson.fromJson(((HttpException) throwable).response().errorBody().string(), JsonObject.class)
                        .getAsJsonArray("errors").get(0).getAsJsonObject();
                JsonElement meta = error.get("meta");
                Object data = null;
                // A meta with conflicted_sessions becomes a ConflictedSessionHolder, any other
                // meta is taken as the refused session and stored, and no meta leaves data null.
                if (meta != null && meta.getAsJsonObject().has("conflicted_sessions")) {
                    data = gson.fromJson(meta, ConflictedSessionHolder.class);
                } else if (meta != null) {
                    data = store(gson.fromJson(meta, Session.class));
                }
                return new OnPurposeException(error.get("code").getAsString(), error.get("title").getAsString(),
                        error.get("detail").getAsString(), data);
            } catch (Exception e) {
                // Any other shape, such as a missing code or a meta that is not an object, gives
                // back the original error.
                return throwable;
            }
        }
        return throwable;
    }

    @Override
    public Single<Session> updateNote(long eventId, long componentId, long sessionId, String note) {
        JsonObject body = new JsonObject();
        body.addProperty("note", note);
        return api().flatMap(api -> api.updateNote(sessionId, body))
                .map(SessionInteractorImpl::store)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable sendWatchOnDesktopLink(long eventId, long componentId, long sessionId, String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return api().flatMapCompletable(api -> api.sendWatchOnDesktopLink(sessionId, body))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Session> rateSession(long sessionId, int rating, String review, boolean isAnonymous) {
        JsonObject body = new JsonObject();
        body.addProperty("rating", rating);
        body.addProperty("review", review);
        body.addProperty("anonymous", isAnonymous);
        return api().flatMap(api -> api.rateSession(sessionId, body))
                .map(SessionInteractorImpl::store)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
