package com.zalviren.carbon.view.home.pages.events.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class QrToolbarFragmentTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        BasePresenterImpl.getEventBusManager().a(new OpenEventLandingInHomeActivityEvent(1));
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page)).contains("Agenda")));
        CarbonTestSupport.settle();

    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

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
        CarbonTestSupport.settle();
        assertTrue(CarbonTestSupport.waitFor(() -> {
            ImageView qr = home.findViewById(R.id.image_qr);
            return qr != null && qr.getBackground() instanceof BitmapDrawable;
        }));
        View decor = home.getWindow().getDecorView();
        String fullName = SessionManager.getCurrentProfile().getFullName();
        assertNotNull(find(decor, fullName));

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image_qr)).getBackground()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("carbon://events/1/users/" + SessionManager.getCurrentProfile().getUserId(), code);

    }
}
