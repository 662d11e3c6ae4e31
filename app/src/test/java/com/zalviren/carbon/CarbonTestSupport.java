package com.zalviren.carbon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import io.realm.Realm;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the start and the tests share: the back-end stand-in, a user's sign-in, waiting for the app, and the screen's
 * texts.
 */
public final class CarbonTestSupport {

    private CarbonTestSupport() {
    }

    /** Nobody signed in and nothing stored, as on a new install. */
    public static void reset() {
        homeController = null;
        FirebaseAuth.getInstance().signOut();
        SessionManager.fireUpdateFirebaseAuthStateListenerEvent(BasePresenterImpl.getEventBusManager(), true)
                .blockingAwait();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(Realm::deleteAll);
        }
    }

    /** Starts the back end and points the running app at it. */
    public static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer();
        String url = server.start();
        CarbonApp.getInstance().updateNetworkManager(url);
        CarbonTestSupport.url = url;
        return server;
    }

    private static String url;

    /** Signs the user in as the sign-in screen would: the back end's token handed to the sign-in service. */
    public static void signIn(String email, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        Request request = new Request.Builder().url(url + "auth/password")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String token = JsonParser.parseString(response.body().string()).getAsJsonObject().get("token").getAsString();
            FirebaseAuth.getInstance().signInWithCustomToken(token);
        }
    }

    /** Launches the app as a user does: the splash, then the home screen it opens for the signed-in user. */
    public static HomeActivity openHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        if (!waitFor(() -> application.peekNextStartedActivity() != null)) {
            throw new AssertionError("the splash opened no screen");
        }
        homeController = Robolectric.buildActivity(HomeActivity.class, application.getNextStartedActivity()).setup();
        settle();
        return homeController.get();
    }

    private static ActivityController<HomeActivity> homeController;

    /** The home screen (it opens on the Events page) with the page of the bottom navigation's item shown. */
    public static HomeActivity openHome(int navigationItemId) {
        HomeActivity home = openHome();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottom_navigation_home))
                .setSelectedItemId(navigationItemId);
        settle();
        return home;
    }

    /** Closes the home screen opened last, as the system does when its task ends. */
    public static void closeHome() {
        if (homeController == null || homeController.get().isDestroyed()) {
            homeController = null;
            return;
        }
        homeController.pause().stop().destroy();
        homeController = null;
    }

    /** The user leaves the home screen opened last (another app comes to the front) and comes back to it. */
    public static void returnToHome() {
        homeController.pause().stop().restart().start().resume();
        settle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock follows the real one, so timers the app sets fire
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for a second, so that what the screen started can arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1_000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the visible text views under the view, in order, then those its Compose content shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        texts.addAll(composeTexts(view));
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the visible text view showing the text. */
    public static void clickText(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        settle();
    }

    /** The first visible view under the root that passes the test, depth first, or null. */
    public static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the Compose content under the view shows, in order. */
    public static List<String> composeTexts(View view) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : composeNodes(view)) {
            texts.addAll(textsOf(node));
        }
        return texts;
    }

    /** The Compose node under the view whose text is the given one, or null. */
    public static SemanticsNode composeNode(View view, String text) {
        for (SemanticsNode node : composeNodes(view)) {
            if (textsOf(node).contains(text)) {
                return node;
            }
        }
        return null;
    }

    private static List<String> textsOf(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        List<AnnotatedString> parts = SemanticsConfigurationKt.getOrNull(node.getConfig(),
                SemanticsProperties.INSTANCE.getText());
        if (parts != null) {
            for (AnnotatedString part : parts) {
                texts.add(part.getText());
            }
        }
        return texts;
    }

    /** Every Compose semantics node under the view, depth first. */
    private static List<SemanticsNode> composeNodes(View view) {
        List<SemanticsNode> nodes = new ArrayList<>();
        if (view instanceof ViewRootForTest) {
            collectNodes(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), nodes);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                nodes.addAll(composeNodes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return nodes;
    }

    private static void collectNodes(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collectNodes(child, nodes);
        }
    }
}
