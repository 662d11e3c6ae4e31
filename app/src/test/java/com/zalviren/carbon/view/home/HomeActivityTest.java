/*
 * Robolectric tests for starting from the splash screen. A signed-in user reaches the home screen
 * with its bottom navigation. With nobody signed in, or with a token the backend refuses, the
 * splash screen starts no other activity. The shadow application records started activities, so a
 * null next activity after settling means the splash stayed.
 */
package com.zalviren.carbon.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BackendServer server;
    private ShadowApplication application;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    @Test
    public void splashOpensTheHomeScreenForTheSignedInUser() throws Exception {
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        HomeActivity home = CarbonTestSupport.openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_navigation_home).getVisibility());
    }

    @Test
    public void splashStaysWhenNobodyIsSignedIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Settling first lets any pending work finish, so a null result means no start was queued
        // at all.
        CarbonTestSupport.settle();
        assertNull(application.getNextStartedActivity());
    }

    @Test
    public void splashStaysWhenTheServerRefusesTheToken() {
        // Signs in with a token the local backend refuses, so the splash screen sees a signed-in
        // user whose token fails rather than no user.
        FirebaseAuth.getInstance().signInWithCustomToken("token-unknown");
        Robolectric.buildActivity(SplashActivity.class).setup();
        CarbonTestSupport.settle();
        assertNull(application.getNextStartedActivity());
    }
}
