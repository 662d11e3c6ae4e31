package com.zalviren.carbon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (README "Start"): the back end, the app, the launcher (which opens the home
 * screen for the signed-in user), then a PNG of the window and the texts on it. Not a test.
 * System properties: carbon.email / carbon.password (the user who signs in; none: nobody), carbon.taps (ids of views
 * to tap in turn, e.g. action_edit,text_edit_info), carbon.event (the id of an event to enter before the taps),
 * carbon.png (the PNG's path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarbonStart {

    @Test
    public void start() throws Exception {
        BackendServer server = CarbonTestSupport.startBackend();
        String email = System.getProperty("carbon.email", "ada@example.com");
        if (!email.isEmpty()) {
            CarbonTestSupport.signIn(email, System.getProperty("carbon.password", "carbon-1"));
        }
        Activity splash = Robolectric.buildActivity(com.zalviren.carbon.view.splash.SplashActivity.class).setup().get();
        ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Activity shown = splash;
        CarbonTestSupport.waitFor(() -> application.peekNextStartedActivity() != null);
        Intent next = application.getNextStartedActivity();
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
            CarbonTestSupport.settle();
        }
        String event = System.getProperty("carbon.event", "");
        if (!event.isEmpty()) {
            // the event opens as a search result opens it: its landing in the home screen
            BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(Long.parseLong(event)));
            CarbonTestSupport.settle();
            CarbonTestSupport.settle();
        }
        View window = shown.getWindow().getDecorView();
        for (String tap : System.getProperty("carbon.taps", "").split(",")) {
            if (!tap.isEmpty()) {
                View view = window.findViewById(shown.getResources().getIdentifier(tap, "id", shown.getPackageName()));
                System.out.println("Tap " + tap + (view != null && view.performClick() ? "" : ": no such view"));
                CarbonTestSupport.settle();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("carbon.png", "target/carbon-start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        System.out.println("PNG: " + png);
        for (String text : CarbonTestSupport.texts(window)) {
            System.out.println("  " + text);
        }
        server.stop();
    }
}
