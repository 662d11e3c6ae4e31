/*
 * Polls the server with my shake location and passes each batch of nearby shakers to the setter as
 * a list of rows. connect first replaces the stored connections, then asks at once and every three
 * seconds while the volatile connected flag stays true. disconnect clears that flag, which stops
 * polling at the next tick and drops batches not yet delivered.
 */
package com.zalviren.carbon.provider.network.interactor.shake;

import android.location.Location;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Header;
import com.zalviren.carbon.model.entity.ShakerUser;
import com.zalviren.carbon.provider.network.CarbonApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

public class ShakeInteractorImpl implements ShakeInteractor {

    private final Gson gson = new Gson();
    private static final long POLL_SECONDS = 3;

    /**
     * Set on subscribe and cleared by disconnect, and read both on the interval's thread and on
     * the main thread, hence volatile.
     */
    private volatile boolean connected;

    @Override
    public Completable connect(Location location, OnAsyncSetter<ShakerResultItem> setter) {
        // Built once, so every poll sends the same location and time.
        JsonObject body = new JsonObject();
        body.addProperty("lat", location.getLatitude());
        body.addProperty("lng", location.getLongitude());
        body.addProperty("accuracy", location.getAccuracy());
        body.addProperty("time", location.getTime());
        // asked again every few seconds while the screen waits, so people who shake after me appear too
        return CarbonApp.getInstance().getNetworkManager()
                .map(networkManager -> networkManager.getApi())
                .flatMapCompletable(api -> storeConnections(api).andThen(Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
                        .takeWhile(tick -> connected)
                        .concatMapSingle(tick -> api.shake(body))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(stream -> {
                            // An answer with no batches still calls the setter once, with an empty
                            // list.
                            if (stream.getAsJsonArray("batches").isEmpty() && connected) {
                                setter.onListResult(new ArrayList<>());
                            }
                            for (JsonElement batch : stream.getAsJsonArray("batches")) {
                                // Rechecked before each batch because disconnect can arrive
                                // between setter calls.
                                if (!connected) {
                                    return;
                                }
                                ArrayList<ShakerResultItem> items = new ArrayList<>();
                                for (JsonElement element : batch.getAsJsonArray()) {
                                    JsonObject item = element.getAsJsonObject();
                                    // item_type 1 makes a Header from name, and any other type is
                                    // parsed as a ShakerUser; a batch of an item_type 1 row and an
                                    // item_type 2 row gives a Header then a user.
                                    items.add(item.get("item_type").getAsInt() == 1 ? new Header(item.get("name").getAsString())
                                            : gson.fromJson(item, ShakerUser.class));
                                }
                                setter.onListResult(items);
                            }
                        })
                        .ignoreElements()))
                .doOnSubscribe(d -> connected = true);
    }

    /**
     * The rows show my connection to each person, so the stored connections are brought up to date first.
     */
    private static Completable storeConnections(CarbonApi api) {
        // The write runs on the main thread, and deleting every Connection before copying leaves
        // only the ones the server returned.
        return api.getConnections().observeOn(AndroidSchedulers.mainThread()).flatMapCompletable(connections ->
                Completable.fromAction(() -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            r.delete(Connection.class);
                            r.copyToRealmOrUpdate(connections);
                        });
                    }
                }));
    }

    @Override
    public void disconnect() {
        connected = false;
    }
}
