/*
 * Robolectric tests of the Me page in the home screen, run against a local backend. Each test
 * resets the app, starts the backend, signs in as the seeded user and opens the home screen on the
 * Me tab. tearDown closes that screen and stops the server, so every test starts from the same
 * profile with one account. The tests check what the page shows and how edit mode toggles from the
 * toolbar or from an event. They also check that the back key pops the page's child screens before
 * the activity, and that an open settings screen survives a recreation.
 */
package com.zalviren.carbon.view.home.pages.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractorImpl;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome(R.id.navigation_me);
    }

    @After
    public void tearDown() {
        CarbonTestSupport.closeHome();
        server.stop();
    }

    @Test
    public void showsTheProfileAndAccountsFromTheServer() {
        // Collects every text under the page frame. The list doubles as the failure message, so a
        // missing entry shows what was there instead.
        List<String> texts = CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ada Byron", "Engineer", "Analytical Works", "London",
                "Writes programs for engines.")));
        // With the seeded profile's fields filled in, the add-summary link stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.text_add_summary_action).getVisibility());
        // The account list replaces the add-account link.
        assertEquals(View.GONE, home.findViewById(R.id.text_add_account_action).getVisibility());
        // One row, for the single account the seeded user has on the server.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recycler_list))
                .getAdapter().getItemCount());
    }

    @Test
    public void editModeToggles() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        View editInfo = home.findViewById(R.id.text_edit_info);
        View editAccounts = home.findViewById(R.id.text_edit_account_list);
        // The edit controls start hidden. Each press of the edit action flips both links together,
        // so two presses return them to the start.
        assertEquals(View.GONE, editInfo.getVisibility());

        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals(View.VISIBLE, editInfo.getVisibility());
        assertEquals(View.VISIBLE, editAccounts.getVisibility());

        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals(View.GONE, editInfo.getVisibility());
        assertEquals(View.GONE, editAccounts.getVisibility());
    }

    @Test
    public void backClosesTheScreenDrawnOnTopBeforeTheApp() {
        // Kept across the steps so that the child fragment counts are read from the same page
        // before and after the back presses.
        MeFragment me = (MeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
        AccountInteractorImpl accounts = new AccountInteractorImpl();
        Account only = SessionManager.getCurrentProfile().getAccounts().get(0);
        // Deleting the only account through the interactor makes the page show its add-account
        // link, which then opens the accounts screen as a child fragment.
        accounts.deleteAccount(only).subscribe();
        CarbonTestSupport.waitFor(() -> home.findViewById(R.id.text_add_account_action).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.text_add_account_action).performClick();
        CarbonTestSupport.settle();
        // The first account brings the account list back, added after the accounts screen but drawn below it.
        accounts.addAccount(new Account(5, "ada@example.org")).subscribe();
        // Two children: the accounts screen and the returned account list.
        CarbonTestSupport.waitFor(() -> me.getChildFragmentManager().getFragments().size() == 2);

        // The first back removes only the accounts screen. The activity keeps running and the
        // account list remains as the sole child.
        home.onBackPressed();
        CarbonTestSupport.settle();
        assertFalse(home.isFinishing());
        List<Fragment> children = me.getChildFragmentManager().getFragments();
        assertEquals(1, children.size());
        assertTrue(children.get(0) instanceof AccountListFragment);

        // With no child screen left, the next back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void openScreensSurviveRecreation() {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        CarbonTestSupport.settle();
        home.recreate();
        CarbonTestSupport.settle();
        // The old reference points to the destroyed activity, so the new one is fetched. Its
        // window must show both the profile name and the settings screen's log-out entry.
        HomeActivity recreated = HomeActivity.getInstance();
        assertTrue(CarbonTestSupport.texts(recreated.getWindow().getDecorView()).containsAll(List.of("Ada Byron", "Log out")));
    }

    @Test
    public void openMePageWithEditEventOpensEditModeOnce() {
        // Posting the event opens edit mode without any toolbar action.
        BasePresenterImpl.getEventBusManager().post(new OpenMePageWithEditEvent());
        CarbonTestSupport.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_edit_info).getVisibility());

        // Routed both by the home screen and by the page's presenter: still in edit mode, not toggled back.
        BasePresenterImpl.getEventBusManager().post(new OpenMePageWithEditEvent());
        CarbonTestSupport.settle();
        // The second post must leave edit mode on, so the event sets edit mode rather than
        // flipping it, even when it is handled through more than one route.
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_edit_info).getVisibility());
    }
}
