/*
 * Checks the "my QR" screen inside a running home screen under Robolectric, against the test
 * backend. setUp resets shared test state, starts the backend, signs in, opens the home activity
 * and posts an event-bus message for event 1's landing, then waits until the page shows "Agenda".
 * Each test finds the landing with landing(), adds a QrToolbarFragment for event 1 into the
 * landing's outer frame, and waits until the QR image view has a bitmap background. One test
 * decodes that bitmap with ZXing and checks its text and the user's name. The other triggers the
 * toolbar's export action against the Media provider below and checks the chooser intent and the
 * written bytes. tearDown closes the home screen before stopping the backend.
 */
package com.zalviren.carbon.view.home.pages.events.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class QrToolbarFragmentTest {

    /**
     * Started afresh in every setUp and stopped in tearDown, after the home screen is closed.
     */
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, before the backend starts and the sign-in, so each test begins from
        // the same shared state.
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        // Opening the landing goes through the presenter's shared event bus with event id 1, not
        // through taps on the Events page.
        BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(1));
        // The landing loads asynchronously: waitFor polls the home page frame's texts, and
        // assertTrue fails setUp if "Agenda" never appears.
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page)).contains("Agenda")));
        CarbonTestSupport.settle();

    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /**
     * Walks the view tree depth-first and returns the first TextView whose text equals the given
     * string. contentEquals compares characters, so styled or non-String text still matches. It
     * returns null when nothing matches, for example in a tree of only ImageViews, which is why
     * the caller asserts non-null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks each fragment of the manager and then recurses into its child fragment manager, so a
     * landing nested inside another fragment is found too. It returns the first
     * EventLandingFragment met, or null. Callers call addFragment on the result directly, so a
     * missing landing shows up as a NullPointerException.
     */
    static EventLandingFragment landing(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof EventLandingFragment) {
                return (EventLandingFragment) fragment;
            }
            EventLandingFragment inner = landing(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void myQrShowsTheUsersCode() throws Exception {
        // the landing's type 13 tile opens exactly this
        landing(home.getSupportFragmentManager()).addFragment(R.id.frame_event_landing_outer,
                new QrToolbarFragment.Builder().eventId(1).componentId(1013).build());
        // settle is called before polling here; the sharing test polls straight away.
        CarbonTestSupport.settle();
        assertTrue(CarbonTestSupport.waitFor(() -> {
            ImageView qr = home.findViewById(R.id.image_qr);
            // The QR is drawn as the view's background, so readiness means the background has
            // become a BitmapDrawable.
            return qr != null && qr.getBackground() instanceof BitmapDrawable;
        }));
        View decor = home.getWindow().getDecorView();
        String fullName = SessionManager.getCurrentProfile().getFullName();
        // The full name is read from the session and must match a TextView's text exactly,
        // anywhere in the window.
        assertNotNull(find(decor, fullName));

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image_qr)).getBackground()).getBitmap();
        // ZXing's RGBLuminanceSource needs one flat ARGB array. getPixels fills it row by row with
        // a stride equal to the width, so pixel (x, y) sits at y * width + x.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
        // The call throws if no code is found, which fails the test.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("carbon://events/1/users/" + SessionManager.getCurrentProfile().getUserId(), code);

    }

    @Test
    public void sharingSendsTheCodeAsAnImage() {
        landing(home.getSupportFragmentManager()).addFragment(R.id.frame_event_landing_outer,
                new QrToolbarFragment.Builder().eventId(1).componentId(1013).build());
        assertTrue(CarbonTestSupport.waitFor(() -> {
            ImageView qr = home.findViewById(R.id.image_qr);
            return qr != null && qr.getBackground() instanceof BitmapDrawable;
        }));
        // Registers the Media provider under the MediaStore authority, so inserting the image
        // returns EXTERNAL_CONTENT_URI with id 1 appended.
        org.robolectric.Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        // That same URI is bound to an in-memory stream, so whatever the app writes for the shared
        // image lands in image and the final size check can see it.
        org.robolectric.Shadows.shadowOf(home.getContentResolver()).registerOutputStream(android.content.ContentUris
                .withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), image);
        ShadowApplication application = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Both storage permissions are granted before the export is triggered.
        application.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The predicate selects the toolbar whose menu holds the export item, not just the first
        // toolbar in the window.
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) CarbonTestSupport.find(
                home.getWindow().getDecorView(), v -> v instanceof androidx.appcompat.widget.Toolbar
                        && ((androidx.appcompat.widget.Toolbar) v).getMenu().findItem(R.id.action_export) != null);
        // performIdentifierAction runs the item's handler as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.action_export, 0);
        // The share is started through the application, so the test polls the shadow application's
        // queue. peek leaves the intent there for getNextStartedActivity to take.
        assertTrue(CarbonTestSupport.waitFor(() -> application.peekNextStartedActivity() != null));
        Intent chooser = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(image.size() > 0);
    }

    /** The device's media store, as far as saving an image to share goes: a new entry (its bytes go to the test). */
    public static class Media extends android.content.ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Answers every insert with id 1 appended, whatever the URI, so the app writes to the
            // stream the test registered.
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // Reports one changed row, so an update the app makes to the new entry counts as done.
            return 1;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args,
                                             String sortOrder) {
            // No cursor: queries against this provider get null.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports image/jpeg.
            return "image/jpeg";
        }
    }
}
