/*
 * Tests the add-account screen opened from edit accounts. setUp signs in, opens edit mode and the
 * edit-accounts screen, then clicks its add-account entry, keeping both the edit screen and the
 * add screen nested inside it. Each test picks a type by its row position and types a detail into
 * the dialog that follows, going through a chooser dialog first for some types. It then checks
 * both the server's stored accounts and the rows of the edit screen.
 */
package com.zalviren.carbon.view.home.pages.me.accounts;

import static com.zalviren.carbon.view.home.pages.me.accounts.AccountsTestSupport.composeTexts;
import static com.zalviren.carbon.view.home.pages.me.accounts.AccountsTestSupport.row;
import static com.zalviren.carbon.view.home.pages.me.accounts.AccountsTestSupport.serverAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

    private BackendServer server;
    private HomeActivity home;
    private View editScreen;
    private View addScreen;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome(R.id.navigation_me);
        EditAccountsFragment edit = AccountsTestSupport.openEditAccounts(home);
        editScreen = edit.requireView();
        AccountsTestSupport.clickText(editScreen, home.getString(R.string.me_add_account));
        // The add screen is a child of the edit screen in its own frame, so types are picked from
        // it while results appear on the edit screen.
        addScreen = edit.getChildFragmentManager().findFragmentById(R.id.frame_account_add).requireView();
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    @Test
    public void listsTheFourteenTypes() {
        // The order matters, because the tests pick types by position: row 0 for E-mail, 6 for
        // Twitter and 9 for YouTube.
        assertEquals(List.of("E-mail", "Phone", "Website", "Address", "LinkedIn", "Facebook", "Twitter", "Instagram",
                "Snapchat", "YouTube", "Skype", "Slack", "WeChat", "Pinterest"), composeTexts(addScreen));
    }

    @Test
    public void addsAnEmailWhileTheProgressDialogShows() {
        row(addScreen, 0).performClick();
        AccountsTestSupport.type("ada@lovelace.org");
        // Runs the queued main-thread work so that the request starts and its progress dialog
        // becomes the latest dialog before the response arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // Shown when the request starts, dismissed when it ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof FrameDialog);
        // Type 5 is what the E-mail row stores on the server.
        assertTrue(CarbonTestSupport.waitFor(() -> serverAccounts(server).contains("5:ada@lovelace.org")));
        assertTrue(CarbonTestSupport.waitFor(() -> !progress.isShowing()));
        assertTrue(composeTexts(editScreen).contains("ada@lovelace.org"));
    }

    @Test
    public void addsATwitterHashtagThroughTheChooser() {
        row(addScreen, 6).performClick();
        CarbonTestSupport.settle();
        // The chooser is a dialog fragment found on the activity's fragment manager under the tag
        // "1".
        DialogFragment chooser = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(CarbonTestSupport.texts(chooser.requireView()).containsAll(List.of("Twitter account", "Twitter hashtag", "Cancel")));

        AccountsTestSupport.clickText(chooser.requireView(), "Twitter hashtag");
        AccountsTestSupport.type("#AnalyticalEngine");

        // The hashtag choice stores its own type, 22, with the # dropped.
        assertTrue(CarbonTestSupport.waitFor(() -> serverAccounts(server).contains("22:AnalyticalEngine")));
        assertTrue(CarbonTestSupport.waitFor(() -> composeTexts(editScreen).contains("AnalyticalEngine")));
    }

    @Test
    public void refusesAWrongHandleAndOffersItAgain() {
        row(addScreen, 0).performClick();
        // Text with spaces and no @ fails the e-mail rule, so nothing is sent.
        AlertDialog first = AccountsTestSupport.type("ada at lovelace");
        CarbonTestSupport.settle();

        assertEquals(home.getString(R.string.account_add_error), ShadowToast.getTextOfLatestToast());
        // A fresh input dialog opens, prefilled with the refused text so it can be corrected.
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertEquals("ada at lovelace", AccountsTestSupport.input(again).getText().toString());
        // The server still holds only the seeded account.
        assertEquals(List.of("1:ada.byron"), serverAccounts(server));
    }

    @Test
    public void cancelInTheChooserOpensNoInput() {
        row(addScreen, 9).performClick();
        CarbonTestSupport.settle();
        DialogFragment chooser = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        Dialog chooserDialog = chooser.getDialog();

        AccountsTestSupport.clickText(chooser.requireView(), "Cancel");

        // No input dialog opened after Cancel: the latest dialog is still the chooser, and it has
        // been dismissed.
        assertSame(chooserDialog, ShadowDialog.getLatestDialog());
        assertFalse(chooserDialog.isShowing());
    }
}
