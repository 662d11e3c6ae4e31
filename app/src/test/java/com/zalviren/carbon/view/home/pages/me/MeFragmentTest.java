package com.zalviren.carbon.view.home.pages.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.view.home.HomeActivity;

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
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheProfileAndAccountsFromTheServer() {
        List<String> texts = CarbonTestSupport.texts(home.findViewById(R.id.frame_home_page));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ada Byron", "Engineer", "Analytical Works", "London",
                "Writes programs for engines.")));
        assertEquals(View.GONE, home.findViewById(R.id.text_add_summary_action).getVisibility());
        // The account list replaces the add-account link.
        assertEquals(View.GONE, home.findViewById(R.id.text_add_account_action).getVisibility());
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recycler_list))
                .getAdapter().getItemCount());
    }

    @Test
    public void editModeToggles() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        View editInfo = home.findViewById(R.id.text_edit_info);
        View editAccounts = home.findViewById(R.id.text_edit_account_list);
        assertEquals(View.GONE, editInfo.getVisibility());

        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals(View.VISIBLE, editInfo.getVisibility());
        assertEquals(View.VISIBLE, editAccounts.getVisibility());

        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals(View.GONE, editInfo.getVisibility());
        assertEquals(View.GONE, editAccounts.getVisibility());
    }

    @Test
    public void openMePageWithEditEventOpensEditModeOnce() {
        BasePresenterImpl.getEventBusManager().a(new OpenMePageWithEditEvent());
        CarbonTestSupport.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_edit_info).getVisibility());

        // Routed both by the home screen and by the page's presenter: still in edit mode, not toggled back.
        BasePresenterImpl.getEventBusManager().a(new OpenMePageWithEditEvent());
        CarbonTestSupport.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_edit_info).getVisibility());
    }
}
