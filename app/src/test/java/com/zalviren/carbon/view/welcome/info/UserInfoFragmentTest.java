/*
 * Robolectric tests for the profile form opened from the Me page. Each test starts a backend but
 * does not sign in, so a test can change server state first, as the add-summary test does by
 * removing the bio. openMePage signs in and waits for the name to load. The form is then reached
 * either through the toolbar's edit mode and "Edit my info", or through "add summary", and form()
 * finds it among the Me fragment's child fragments. Tests type into the fields and press Next,
 * then check the server profile, the Me page texts, and whether the form and its dialog are still
 * present. They cover a successful save, a refused blank first name, a rejected session and an
 * avatar upload.
 */
package com.zalviren.carbon.view.welcome.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The profile form opened from the Me page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    /**
     * Holds the avatar file written by the upload test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    /**
     * Set only once a test opens the Me page, so the field is null until then.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private JsonObject serverProfile() {
        // The first entry in the server's users array is the account the tests sign in as.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("profile");
    }

    /** Signs Ada in and opens the home screen on the Me page. */
    private MeFragment openMePage() throws Exception {
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome(R.id.navigation_me);
        MeFragment me = (MeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
        // The full name shows that the profile has loaded before anything is tapped.
        assertTrue(CarbonTestSupport.waitFor(() -> "Ada Byron".equals(text(R.id.text_full_name))));
        return me;
    }

    /** Edit mode through the toolbar's edit item, then "Edit my info". */
    private UserInfoFragment openFormByEditInfo() throws Exception {
        MeFragment me = openMePage();
        Toolbar toolbar = me.requireView().findViewById(R.id.toolbar);
        // The edit item is what reveals "Edit my info"; it is hidden before the tap.
        assertEquals(View.GONE, home.findViewById(R.id.text_edit_info).getVisibility());
        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        View editInfo = home.findViewById(R.id.text_edit_info);
        assertEquals(View.VISIBLE, editInfo.getVisibility());
        editInfo.performClick();
        return form(me);
    }

    private static UserInfoFragment form(MeFragment me) {
        // Settles first so the fragment transaction started by the click has been committed. Only
        // direct children of the Me fragment are searched, and null means no form was added.
        CarbonTestSupport.settle();
        for (Fragment child : me.getChildFragmentManager().getFragments()) {
            if (child instanceof UserInfoFragment) {
                return (UserInfoFragment) child;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        EditText input = home.findViewById(id);
        // Focuses the field before setting text, as a user would before typing.
        input.requestFocus();
        input.setText(value);
    }

    @Test
    public void editMyInfoSavesTheFormToTheServerAndThePage() throws Exception {
        UserInfoFragment form = openFormByEditInfo();
        assertNotNull(form);
        assertEquals("Ada", text(R.id.textInputFirstName));
        assertEquals("Analytical Works", text(R.id.textInputCompany));
        // the terms were accepted when the profile was made
        assertEquals(View.GONE, home.findViewById(R.id.checkboxTerms).getVisibility());

        type(R.id.textInputFirstName, "Augusta");
        type(R.id.textInputLastName, "King");
        type(R.id.textInputTitle, "Countess");
        type(R.id.textInputCompany, "Difference Engines");
        type(R.id.textInputLocation, "Ockham");
        type(R.id.textInputBio, "Notes on the engine.");
        home.findViewById(R.id.btnNext).performClick();

        assertTrue(CarbonTestSupport.waitFor(() -> "Augusta King".equals(text(R.id.text_full_name))));
        JsonObject profile = serverProfile();
        assertEquals("Augusta", profile.get("first_name").getAsString());
        assertEquals("King", profile.get("last_name").getAsString());
        assertEquals("Countess", profile.get("title").getAsString());
        assertEquals("Difference Engines", profile.get("company").getAsString());
        // The form's location field is stored under place_address on the server.
        assertEquals("Ockham", profile.get("place_address").getAsString());
        assertEquals("Notes on the engine.", profile.get("bio").getAsString());
        assertEquals("Countess", text(R.id.text_title));
        assertEquals("Difference Engines", text(R.id.text_company));
        assertEquals("Ockham", text(R.id.text_location));
        assertEquals("Notes on the engine.", text(R.id.text_summary));
        // After a successful save the form is removed and its dialog is no longer showing.
        assertFalse(form.isAdded());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addASummarySavesTheBio() throws Exception {
        // Removed before sign-in, so the Me page loads a profile without a bio and shows the
        // add-summary action.
        serverProfile().remove("bio");
        MeFragment me = openMePage();
        View addSummary = home.findViewById(R.id.text_add_summary_action);
        assertEquals(View.VISIBLE, addSummary.getVisibility());
        addSummary.performClick();
        assertNotNull(form(me));

        type(R.id.textInputBio, "Poetical science.");
        home.findViewById(R.id.btnNext).performClick();

        assertTrue(CarbonTestSupport.waitFor(() -> "Poetical science.".equals(text(R.id.text_summary))));
        assertEquals("Poetical science.", serverProfile().get("bio").getAsString());
        // Only the bio changed; the first name is still the stored one.
        assertEquals("Ada", serverProfile().get("first_name").getAsString());
        // Once a bio exists, the add-summary action is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.text_add_summary_action).getVisibility());
    }

    @Test
    public void anEmptyFirstNameIsRefused() throws Exception {
        UserInfoFragment form = openFormByEditInfo();
        // Whitespace only must count as empty. Title is changed too, to show that a valid field is
        // not saved on its own.
        type(R.id.textInputFirstName, "  ");
        type(R.id.textInputTitle, "Countess");
        home.findViewById(R.id.btnNext).performClick();
        CarbonTestSupport.settle();

        TextInputLayout firstName = home.findViewById(R.id.textInputLayoutFirstName);
        assertEquals(home.getString(R.string.user_info_first_name_required), String.valueOf(firstName.getError()));
        // Only the blank field shows an error.
        assertNull(((TextInputLayout) home.findViewById(R.id.textInputLayoutLastName)).getError());
        assertEquals("Ada", serverProfile().get("first_name").getAsString());
        // The server title stays at its seeded value, so no request went out.
        assertEquals("Engineer", serverProfile().get("title").getAsString());
        assertTrue(form.isAdded());
    }

    @Test
    public void aFailedSaveKeepsTheFormOpen() throws Exception {
        UserInfoFragment form = openFormByEditInfo();
        // the server no longer knows the session
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "token-expired");
        type(R.id.textInputTitle, "Countess");
        home.findViewById(R.id.btnNext).performClick();
        CarbonTestSupport.settle();

        assertTrue(CarbonTestSupport.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.please_try_again)));
        assertTrue(form.isAdded());
        // The form stays open while any progress dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The local session profile is not updated when the save fails.
        assertEquals("Engineer", SessionManager.getCurrentProfile().getTitle());
        assertEquals("Engineer", serverProfile().get("title").getAsString());
    }

    @Test
    public void aPickedAvatarIsUploaded() throws Exception {
        File picture = folder.newFile("avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG written to the temp folder acts as the picked image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openFormByEditInfo();

        home.findViewById(R.id.frameAvatar).performClick();
        ShadowActivity shadowHome = Shadows.shadowOf(home);
        // Peeks rather than takes the intent, so the same intent can be passed back to
        // receiveResult.
        Intent pick = shadowHome.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns a file URI for the picture as if a picker had been used.
        shadowHome.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        home.findViewById(R.id.btnNext).performClick();

        // The upload only goes out when Next is pressed, and it ends with a picture_url on the
        // server profile.
        assertTrue(CarbonTestSupport.waitFor(() -> serverProfile().has("picture_url")));
        String url = serverProfile().get("picture_url").getAsString();
        // The session profile must end up with the same URL the server stored.
        assertTrue(CarbonTestSupport.waitFor(() -> url.equals(SessionManager.getCurrentProfile().getPictureUrl())));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Downloads the stored picture and requires it to match the written file byte for
            // byte, so the upload must not change the image.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), response.body().bytes());
        }
    }
}
