/*
 * Robolectric tests for the shake page of the home screen: tapping the shake image must open a
 * location screen, and a simulated GPS fix there must list nearby shakers, show an empty state, or
 * show an error that leaves shaking available. Each test resets shared support state, starts a
 * local backend, signs in and opens home on the shake tab. shakeAt is the entry point for most
 * tests. It opens the location screen and keeps its controller in a field so tearDown can destroy
 * it. giveFix can be called again later to deliver a new fix. The share test instead reads the
 * chooser intent fired from the toolbar.
 */
package com.zalviren.carbon.view.home.pages.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.shake.location.LocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * Local backend whose JSON state the tests read and change directly; it is stopped in tearDown
     * and can be restarted mid-test.
     */
    private BackendServer server;
    private HomeActivity home;
    /**
     * Set only by shakeAt, so it stays null in tests that never shake.
     */
    private ActivityController<LocationActivity> location;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        // Opens home with the shake tab selected, so R.id.image_shake is in the view tree.
        home = CarbonTestSupport.openHome(R.id.navigation_shake);
    }

    @After
    public void tearDown() {
        // Guards against tests that never opened the location screen and against an activity that
        // has already finished itself.
        if (location != null && !location.get().isDestroyed()) {
            // Steps through the lifecycle in order rather than jumping straight to destroy.
            location.pause().stop().destroy();
        }
        CarbonTestSupport.closeHome();
        server.stop();
    }

    @Test
    public void aTapNearOtherShakersListsThemNearestFirst() {
        // These coordinates are also used by the failed-connect test, which expects the same
        // nearby user here.
        View screen = shakeAt(52.5201, 13.4049);
        // Waits for the slowest-arriving name before taking a single snapshot of the texts for the
        // ordering checks.
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(screen).contains("Alan Turing")));
        List<String> texts = CarbonTestSupport.texts(screen);
        assertTrue(texts.toString(), texts.contains("People near you"));
        // Grace (about 10 m away) comes before Alan (about 30 m); Katherine shook in Paris.
        assertTrue(texts.toString(), texts.indexOf("Grace Hopper") >= 0
                && texts.indexOf("Grace Hopper") < texts.indexOf("Alan Turing"));
        assertTrue(texts.toString(), !texts.contains("Katherine Johnson"));
    }

    @Test
    public void aTapWithNobodyNearShowsTheEmptyStateUntilSomeoneShakes() {
        // A spot where the test expects the seeded data to have no nearby shakes.
        View screen = shakeAt(35.6762, 139.6503);
        assertTrue(CarbonTestSupport.waitFor(
                () -> CarbonTestSupport.texts(screen).contains("Nobody shook near you")));
        assertTrue(!CarbonTestSupport.texts(screen).contains("Grace Hopper"));

        // Grace shakes next to Ada a little later
        JsonObject grace = new JsonObject();
        // The new shake is written straight into the server's shakes array. Its latitude differs
        // from the shake point by 0.0001 degrees, about 11 m, so it counts as near. Its timestamp
        // is now, so it is current.
        grace.addProperty("user_id", 2);
        grace.addProperty("lat", 35.6763);
        grace.addProperty("lng", 139.6503);
        grace.addProperty("at", System.currentTimeMillis());
        server.state().getAsJsonArray("shakes").add(grace);
        // No second tap happens, so the open screen must pick up the new shake from the server by
        // itself.
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(screen).contains("Grace Hopper")));
    }

    @Test
    public void aFailedConnectLetsTheUserShakeAgain() throws Exception {
        // Fetched before the failure so it can be checked afterwards that a sensor listener is
        // registered again.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Stopping the backend first makes the request triggered by the fix fail.
        server.stop();
        View screen = shakeAt(52.5201, 13.4049);
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(screen)
                .contains("Something went wrong. Please try again.")));
        // A registered sensor listener after the error means shake detection is armed again.
        assertTrue(CarbonTestSupport.waitFor(() -> !shadowOf(sensors).getListeners().isEmpty()));

        // start() hands back a value that replaces the app's network manager, so later calls reach
        // the restarted server.
        CarbonApp.getInstance().updateNetworkManager(server.start());
        home.findViewById(R.id.image_shake).performClick();
        // The fix is delivered to every listener currently registered on the shadow location
        // manager. The result is then read from the same screen view as before.
        giveFix(52.5201, 13.4049);
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(screen).contains("Alan Turing")));
    }

    @Test
    public void theShareTextListsTheAccounts() {
        // The shake fragment may be nested inside another fragment, so a recursive search is used
        // instead of a lookup by id.
        Fragment shake = find(home.getSupportFragmentManager(), ShakeFragment.class);
        assertNotNull(shake);
        Toolbar toolbar = shake.requireView().findViewById(R.id.toolbar);
        // Fires the share menu item as if it had been tapped.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the user's name, a fixed line, then one line per linked account.
        assertEquals("Ada Byron\nvia Carbon\nFacebook: @ada.byron", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps the shake image, opens the location screen it starts, and gives the device a fix there. */
    private View shakeAt(double latitude, double longitude) {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Permission and an enabled GPS provider are set before the tap so the location screen can
        // ask for updates right away.
        application.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        home.findViewById(R.id.image_shake).performClick();
        // Robolectric only records the started intent, so the activity has to be built by hand
        // from it.
        Intent started = application.getNextStartedActivity();
        assertNotNull("the shake opened no screen", started);
        assertEquals(LocationActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is live before the fix arrives.
        location = Robolectric.buildActivity(LocationActivity.class, started).setup();
        // Lets pending work finish before the fix is simulated.
        CarbonTestSupport.settle();
        giveFix(latitude, longitude);
        Activity activity = location.get();
        // The decor view is returned so callers can poll every text on the location screen.
        return activity.getWindow().getDecorView();
    }

    private static void giveFix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy is 20 m and the time is the current time, so the fix looks fresh and precise.
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Depth-first search that returns the first fragment of the given type. It checks each
     * fragment before its children and returns null when nothing matches.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
