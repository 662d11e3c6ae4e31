/*
 * Tests editing and deleting the seeded account from the edit-accounts screen, which setUp opens
 * after signing in. Row 0 holds the single account, and its edit and delete containers start the
 * two actions. Each test checks both the server's stored accounts and the rows shown.
 */
package com.zalviren.carbon.view.home.pages.me.accounts;

import static com.zalviren.carbon.view.home.pages.me.accounts.AccountsTestSupport.composeTexts;
import static com.zalviren.carbon.view.home.pages.me.accounts.AccountsTestSupport.row;
import static com.zalviren.carbon.view.home.pages.me.accounts.AccountsTestSupport.serverAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
public class ManageAccountsTest {

    private BackendServer server;
    private HomeActivity home;
    private View editScreen;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome(R.id.navigation_me);
        EditAccountsFragment edit = AccountsTestSupport.openEditAccounts(home);
        editScreen = edit.requireView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editsADetail() {
        assertTrue(composeTexts(editScreen).contains("ada.byron"));

        // The edit container opens an input dialog prefilled with the current detail.
        row(editScreen, 0).findViewById(R.id.composeEditContainer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ada.byron", AccountsTestSupport.input(dialog).getText().toString());
        // The leading @ is dropped before storing, so the server keeps ada.lovelace under the same
        // type 1.
        AccountsTestSupport.type("@ada.lovelace");

        assertTrue(CarbonTestSupport.waitFor(() -> serverAccounts(server).equals(List.of("1:ada.lovelace"))));
        assertTrue(CarbonTestSupport.waitFor(() -> composeTexts(editScreen).contains("ada.lovelace")));
    }

    @Test
    public void refusesAWrongDetail() {
        row(editScreen, 0).findViewById(R.id.composeEditContainer).performClick();
        // A space inside the handle fails type 1's rule, so the error toast shows and the server
        // keeps the old detail.
        AccountsTestSupport.type("ada lovelace");
        CarbonTestSupport.settle();

        assertEquals(home.getString(R.string.account_add_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1:ada.byron"), serverAccounts(server));
    }

    @Test
    public void deletesARow() {
        // No dialog follows the delete click; the test only waits for the server list to empty.
        row(editScreen, 0).findViewById(R.id.composeDeleteContainer).performClick();

        assertTrue(CarbonTestSupport.waitFor(() -> serverAccounts(server).isEmpty()));
        // The row must also disappear from the edit screen, not just from the server.
        assertTrue(CarbonTestSupport.waitFor(() -> !composeTexts(editScreen).contains("ada.byron")));
        // The Me page under it offers to add one again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_add_account_action).getVisibility());
    }
}
