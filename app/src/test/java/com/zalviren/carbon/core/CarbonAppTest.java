/*
 * Robolectric tests for the application object. One checks that its start sets up managers, a
 * notification channel and the reminder receiver, and logs a single install event. The other
 * checks that the network manager reloads the stored session only when its token differs from the
 * signed-in one. Each test resets shared state, takes the app singleton and starts a local backend
 * whose JSON state the tests edit directly. tearDown stops that backend.
 */
package com.zalviren.carbon.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.service.reminder.ReminderReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CarbonAppTest {

    private BackendServer server;
    private CarbonApp app;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        app = CarbonApp.getInstance();
        server = CarbonTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsThroughTheManifest() {
        assertNotNull(app.getCarbonReviewManager());
        assertNotNull(app.getDialogManager());
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ReminderReceiver.class)));

        // Robolectric has already run onCreate before the test, so this call is a second start.
        // Exactly one DEBUG entry under the telemetry listener tag means the install is tracked
        // once across both starts, not once per call.
        app.onCreate();
        long installs = ShadowLog.getLogsForTag("CarbonTelemetryListener").stream()
                .filter(log -> log.type == Log.DEBUG && log.msg.equals("trackAppInstall")).count();
        assertEquals(1, installs);
    }

    @Test
    public void networkManagerReloadsTheSessionOnlyWhenTheStoredTokenDiffers() throws Exception {
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        // A session stored under an older token, with its user; the app's session carries the signed-in token.
        SessionManager stale = new Gson().fromJson("{\"token\":\"token-old\",\"user\":{\"id\":1},"
                + "\"profile\":{\"id\":11,\"first_name\":\"Ada\"}}", SessionManager.class);
        // The stale session goes straight into the default Realm, so the stored token differs from
        // the one the signed-in app session carries.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealm(stale));
        }
        app.getAppComponent().sessionManager();
        renameOnServer("Augusta");

        // First subscribe: the stored token differs, so the session is reloaded from the server.
        // The profile picks up the rename, and the stored token is replaced by the signed-in one.
        app.getNetworkManager().subscribe();
        CarbonTestSupport.waitFor(() -> "Augusta".equals(SessionManager.getCurrentProfile().getFirstName()));
        assertEquals("Augusta", SessionManager.getCurrentProfile().getFirstName());
        assertEquals("token-ada", storedToken());

        // Second round: the stored token now matches, so a further rename on the server must not
        // reach the profile. settle is used instead of waitFor because the expected result is that
        // nothing changes.
        renameOnServer("Ada");
        app.getNetworkManager().subscribe();
        CarbonTestSupport.settle();
        assertEquals("Augusta", SessionManager.getCurrentProfile().getFirstName());
    }

    /**
     * Edits the first user's profile inside the backend's live state, so the next fetch returns
     * the new first name.
     */
    private void renameOnServer(String firstName) {
        JsonObject profile = server.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("profile");
        profile.addProperty("first_name", firstName);
    }

    /**
     * Reads the token of the first stored SessionManager row; try-with-resources closes the Realm
     * instance after the read.
     */
    private static String storedToken() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(SessionManager.class).findFirst().getToken();
        }
    }
}
