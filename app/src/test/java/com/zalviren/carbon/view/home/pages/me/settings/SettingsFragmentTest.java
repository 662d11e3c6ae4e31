/*
 * Tests the settings screen opened from the Me page's toolbar for several seeded users, covering
 * log out, deleting the account, rating the app and the hidden version toast. Deletion asks for a
 * password or signs in again through Google or LinkedIn. The settings screen is Compose, so
 * helpers find semantics nodes by text and either invoke their click action or send raw touch
 * events for double taps. Each test signs in through openSettings, acts, then checks the backend's
 * JSON state, Firebase's current user, Realm's session rows and the activities the app started.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import static com.zalviren.carbon.CarbonTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linkedin.platform.LinkedInSignIn;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private BackendServer server;
    private ShadowApplication application;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        // Gives access to the activities started from the application, which awaitSplash and the
        // rate test take one by one.
        application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        // setUp does not sign in, so each test picks its user here.
        openSettings("ada@example.com", "carbon-1");

        click("Log out");

        Intent splash = awaitSplash();
        // The splash must start with the old task cleared, so back cannot return to the home
        // screen.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Logging out leaves no stored session rows.
            assertEquals(0, realm.where(SessionManager.class).findAll().size());
        }
        // The server's token for user 1 is no longer the one issued at sign-in.
        assertNotEquals("token-ada", user(1).get("token").getAsString());
    }

    @Test
    public void deleteAccountAsksThePasswordAndRemovesTheUser() throws Exception {
        openSettings("ada@example.com", "carbon-1");

        click("Delete my account");
        // A password user confirms the password in an input dialog before the deletion goes ahead.
        answerPassword("carbon-1");

        awaitSplash();
        assertNull(user(1));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteAccountRefusesAWrongPassword() throws Exception {
        openSettings("ada@example.com", "carbon-1");

        click("Delete my account");
        answerPassword("not-the-password");

        assertTrue(waitFor(() -> CarbonTestSupport.texts(home.getWindow().getDecorView()).contains("The password is wrong.")));
        assertNotNull(user(1));
        // A refused password starts no activity, and the Firebase user keeps its original token.
        assertNull(application.getNextStartedActivity());
        assertEquals("token-ada", FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken());
    }

    @Test
    public void deleteAccountOfAGoogleUserSignsInAgainThroughGoogle() throws Exception {
        openSettings("grace@example.com", "carbon-2");
        // Google sign-in is started for a result on the home activity, so that activity's shadow
        // is watched rather than the application's.
        ShadowActivity shadowHome = Shadows.shadowOf(home);

        click("Delete my account");
        Intent[] signIn = new Intent[1];
        // Each poll takes the next started-for-result intent, keeping the one with the Google
        // sign-in action. The one-element array carries it out of the lambda.
        assertTrue(waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowHome.getNextStartedActivityForResult();
            if (started != null && "com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(started.intent.getAction())) {
                signIn[0] = started.intent;
            }
            return signIn[0] != null;
        }));
        // Feeds back a successful result carrying Grace's Google account, after which the app
        // deletes user 2 and returns to the splash.
        shadowHome.receiveResult(signIn[0], Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account("grace@example.com", "com.google"))));

        awaitSplash();
        assertNull(user(2));
    }

    @Test
    public void deleteAccountOfALinkedInUserSignsInAgainThroughLinkedIn() throws Exception {
        // LinkedIn is signed in beforehand, so the deletion goes through with no dialog for the
        // test to answer.
        LinkedInSignIn.signIn("alan-turing", "alan@example.com");
        openSettings("alan@example.com", "carbon-3");

        click("Delete my account");

        awaitSplash();
        assertNull(user(3));
    }

    @Test
    public void rateTheAppSendsTheReviewAndOpensTheStore() throws Exception {
        openSettings("ada@example.com", "carbon-1");

        click("Rate the app");

        // By the time the store opens, the review has already reached the server.
        assertTrue(waitFor(() -> application.peekNextStartedActivity() != null));
        Intent store = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package name.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
        JsonObject review = server.state().getAsJsonArray("reviews").get(0).getAsJsonObject();
        // User id 1 is the signed-in seeded user.
        assertEquals(1, review.get("user_id").getAsLong());
        assertTrue(review.get("positive").getAsBoolean());
        assertEquals("rate-us", review.get("type").getAsString());
    }

    @Test
    public void theFifthDoubleTapOnTheVersionShowsTheVersions() throws Exception {
        openSettings("ada@example.com", "carbon-1");

        // Four double taps, eight taps in all, show no toast; the fifth double tap shows both
        // version names.
        for (int i = 0; i < 4; i++) {
            doubleTap("Version 1.0.0");
        }
        CarbonTestSupport.settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        doubleTap("Version 1.0.0");
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Carbon Version:1.0.0\nFramework Version:1.0.0", ShadowToast.getTextOfLatestToast());
    }

    private void openSettings(String email, String password) throws Exception {
        CarbonTestSupport.signIn(email, password);
        home = CarbonTestSupport.openHome(R.id.navigation_me);
        Fragment me = home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
        assertTrue(me instanceof MeFragment);
        Toolbar toolbar = me.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertTrue(waitFor(() -> node("Log out") != null));
    }

    /** The start of the splash, past the other activities started before it. */
    private Intent awaitSplash() {
        Intent[] splash = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent next = application.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
                splash[0] = next;
            }
            return splash[0] != null;
        }));
        return splash[0];
    }

    private void answerPassword(String password) {
        // The dialog appears after the click is processed, so it is polled until it is showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(password);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's user with the id, or null when there is none. */
    private JsonObject user(long id) {
        // A linear scan over the users array; a deleted user gives null, which the deletion tests
        // assert.
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsLong() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private void click(String text) {
        SemanticsNode node = node(text);
        // Calls the node's click action directly instead of sending a touch, so the node must
        // exist and must carry a click action.
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    /** Two taps on the node, as a finger would: down and up, twice, 100 ms apart. */
    private void doubleTap(String text) {
        SemanticsNode node = node(text);
        View root = null;
        // The node's bounds are relative to its Compose root, so the events must go to that root's
        // view. When several roots hold the text, the last one in tree order is used.
        for (ViewRootForTest owner : roots(home.getWindow().getDecorView(), new ArrayList<>())) {
            if (CarbonTestSupport.composeNode(owner.getView(), text) != null) {
                root = owner.getView();
            }
        }
        // The centre of the node's bounds; for example, left 100 and right 300 give x = 200.
        float x = (node.getBoundsInRoot().getLeft() + node.getBoundsInRoot().getRight()) / 2;
        float y = (node.getBoundsInRoot().getTop() + node.getBoundsInRoot().getBottom()) / 2;
        long start = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            // Each tap's down and up are 50 ms apart, and the second tap starts 100 ms after the
            // first. All times are offsets from one uptime reading, so the pair reads as a double
            // tap without waiting in real time.
            long down = start + tap * 100;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        CarbonTestSupport.settle();
    }

    /** The Compose node on the screen whose text is the given one, or null. */
    private SemanticsNode node(String text) {
        return CarbonTestSupport.composeNode(home.getWindow().getDecorView(), text);
    }

    /**
     * Collects every Compose root under the view, depth first, into the given list and returns
     * that list.
     */
    private static List<ViewRootForTest> roots(View view, List<ViewRootForTest> roots) {
        if (view instanceof ViewRootForTest) {
            roots.add((ViewRootForTest) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                roots(((ViewGroup) view).getChildAt(i), roots);
            }
        }
        return roots;
    }
}
