/*
 * Robolectric tests for the rating screen opened from a session's rating row. setUp walks from
 * home through the agenda and the keynote session, taps the rating row, and builds the started
 * RatingDetailActivity from the recorded intent. Stars are Compose nodes, so tapStar finds the
 * Compose root, collects every clickable semantics node in tree order, and invokes the click
 * action of the nth one directly. One test submits a rating and checks the server's stored rating,
 * count and average, and the session detail. The other checks that submitting with no star is
 * refused and nothing is sent.
 */
package com.zalviren.carbon.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaTest;
import com.zalviren.carbon.view.home.pages.events.agenda.SessionDetailTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rating detail, from the rating row of the opening keynote (4.5 from 2 ratings).
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDetailTest {

    private BackendServer server;
    private HomeActivity home;
    /**
     * Kept as an activity rather than a controller, so tearDown can only finish it.
     */
    private RatingDetailActivity rating;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        // Opens the agenda and then the keynote session inside home, so the rating row is in
        // home's view tree.
        AgendaTest.openAgenda(home);
        SessionDetailTest.openSession(home, "Opening keynote");
        home.findViewById(R.id.rating_view).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RatingDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so it receives whatever extras the
        // session screen put there.
        rating = Robolectric.buildActivity(RatingDetailActivity.class, intent).setup().get();
        // Lets the screen's first load finish before any test reads its texts.
        CarbonTestSupport.settle();
    }

    @After
    public void tearDown() {
        rating.finish();
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /** The star's node (1 to 5): the clickable nodes of the row, in order. */
    private SemanticsNode star(int number) {
        // Assumes the rating row is the only clickable Compose content; otherwise the index would
        // pick the wrong node.
        ViewRootForTest root = (ViewRootForTest) CarbonTestSupport.find(rating.getWindow().getDecorView(),
                v -> v instanceof ViewRootForTest);
        List<SemanticsNode> stars = new ArrayList<>();
        // The unmerged tree keeps each star as its own node instead of folding it into a parent.
        collectClickable(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), stars);
        // Star numbers start at 1, so 2 maps to index 1; a number outside 1 to 5 throws
        // IndexOutOfBoundsException.
        return stars.get(number - 1);
    }

    /**
     * Pre-order walk: a node is added before its children, so the list follows the row's
     * left-to-right order.
     */
    private static void collectClickable(SemanticsNode node, List<SemanticsNode> nodes) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            nodes.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            collectClickable(child, nodes);
        }
    }

    private void tapStar(int number) {
        // Invokes the semantics click action directly, since there is no View to performClick.
        star(number).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // Lets the recomposition after the tap run before the next step.
        CarbonTestSupport.settle();
    }

    @Test
    public void aRatingReachesTheServerAndChangesTheAverage() {
        // Five empty stars before any tap means no previous rating is preselected.
        assertEquals(List.of("☆", "☆", "☆", "☆", "☆"), CarbonTestSupport.composeTexts(rating.getWindow().getDecorView()));
        tapStar(2);
        ((EditText) rating.findViewById(R.id.edit_review)).setText("Clear and short");
        ((Switch) rating.findViewById(R.id.switch_rate_anonymously)).setChecked(true);
        rating.findViewById(R.id.text_submit).performClick();

        JsonObject keynote = SessionDetailTest.serverSession(server, 10001);
        assertTrue(CarbonTestSupport.waitFor(() -> keynote.has("ratings")));
        // The rating is stored under key "1", the key the test expects for the signed-in user.
        JsonObject mine = keynote.getAsJsonObject("ratings").getAsJsonObject("1");
        assertEquals(2, mine.get("rating").getAsInt());
        assertEquals("Clear and short", mine.get("review").getAsString());
        assertTrue(mine.get("anonymous").getAsBoolean());
        assertEquals(3, keynote.get("rating_count").getAsLong());
        // The session starts at 4.5 from 2 ratings, a sum of 9. Adding 2 gives 11 over 3 ratings,
        // about 3.667, compared within 0.001.
        assertEquals(11.0 / 3, keynote.get("average_rating").getAsDouble(), 0.001);
        // A successful submit closes the screen.
        assertTrue(CarbonTestSupport.waitFor(rating::isFinishing));
        // The session detail behind it refreshes to show the new count of 3.
        assertTrue(CarbonTestSupport.waitFor(() -> SessionDetailTest.detail(home).contains("(3)")));
    }

    @Test
    public void noStarsIsRefused() {
        rating.findViewById(R.id.text_submit).performClick();
        CarbonTestSupport.settle();
        assertTrue(CarbonTestSupport.texts(rating.getWindow().getDecorView()).contains("Choose at least one star"));
        // The server session never gains a ratings field, so no request was made.
        assertFalse(SessionDetailTest.serverSession(server, 10001).has("ratings"));
        assertFalse(rating.isFinishing());
    }
}
