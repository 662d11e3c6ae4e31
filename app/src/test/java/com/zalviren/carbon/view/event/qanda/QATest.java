/*
 * Robolectric tests for the event landing's Q&A tile, plus the openTile helper that the polls
 * tests also use. openTile posts an event-bus event that opens event 1's landing in the home
 * activity, waits for the tile list, then scrolls row by row until a row shows the tile's label.
 * It clicks that row and builds the activity the click started, returning its controller once the
 * expected text appears. The tests ask questions through the chat-style input and check the
 * server's questions array, the list order, the refusal of empty input and the component's
 * anonymous setting.
 */
package com.zalviren.carbon.view.event.qanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The landing's Q&A tile: the component's questions, asking one (named or anonymous).
 */
@RunWith(RobolectricTestRunner.class)
public class QATest {

    private BackendServer server;
    private HomeActivity home;
    /**
     * Set by each test from openTile; it stays null if a test never reaches the screen, hence the
     * check in tearDown.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /** Enters the event, taps the tile and opens the screen it starts. */
    public static ActivityController<? extends Activity> openTile(HomeActivity home, String tile, String expected) throws Exception {
        // The landing is opened by posting on the app's event bus with event id 1, not by a tap.
        BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(1));
        // Waits until the tile list exists and its adapter has items; otherwise the loop below
        // would find no rows.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.recycler_components) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_components)).getAdapter().getItemCount() > 0));
        CarbonTestSupport.settle();
        RecyclerView tiles = home.findViewById(R.id.recycler_components);
        for (int position = 0; position < tiles.getAdapter().getItemCount(); position++) {
            // A row off screen has no view holder, so each position is scrolled into view and
            // waited on before its text is read.
            tiles.scrollToPosition(position);
            // A copy of the loop index, because the lambda can only capture an effectively final
            // local.
            int at = position;
            CarbonTestSupport.waitFor(() -> tiles.findViewHolderForAdapterPosition(at) != null);
            View row = tiles.findViewHolderForAdapterPosition(position).itemView;
            // Only the first row whose texts include the label is clicked. If none matches,
            // nothing is started and getNextStartedActivity returns null, which ends the helper
            // with an exception.
            if (CarbonTestSupport.texts(row).contains(tile)) {
                row.performClick();
                break;
            }
        }
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        // The activity class comes from the intent's component name, so one helper serves
        // whichever screen the tile opens.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        View root = controller.get().getWindow().getDecorView();
        // The failure message is the screen's texts as captured when the arguments are evaluated,
        // before the wait runs.
        assertTrue(CarbonTestSupport.texts(root).toString(),
                CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(root).contains(expected)));
        return controller;
    }

    private View root() {
        return screen.get().getWindow().getDecorView();
    }

    /**
     * Same send path as the chat tests: type into the message input, click its second child, then
     * settle.
     */
    private void ask(String text) {
        MessageInput input = root().findViewById(R.id.message_input);
        input.getInputEditText().setText(text);
        View send = ((android.view.ViewGroup) input).getChildAt(1);
        send.performClick();
        CarbonTestSupport.settle();
    }

    /**
     * Questions the app creates are appended to the server's array, so its last element is the
     * newest one.
     */
    private JsonObject lastQuestion() {
        List<JsonElement> questions = server.state().getAsJsonArray("questions").asList();
        return questions.get(questions.size() - 1).getAsJsonObject();
    }

    @Test
    public void questionsOfTheComponentNewestFirst() throws Exception {
        screen = openTile(home, "Q&A", "Will talks be recorded?");
        List<String> texts = CarbonTestSupport.texts(root());
        assertTrue(texts.toString(), texts.containsAll(List.of("Q&A", "Will talks be recorded?", "Grace Hopper",
                "Is there a quiet room?", "Anonymous", "Ask anonymously")));
        // newest first; a session's question stays on its session's page
        assertTrue(texts.indexOf("Will talks be recorded?") < texts.indexOf("Is there a quiet room?"));
        assertFalse(texts.contains("How big is the gap to 2030 goals?"));
    }

    @Test
    public void askedQuestionsReachTheServerAndTheList() throws Exception {
        screen = openTile(home, "Q&A", "Will talks be recorded?");
        ask("Where is lunch?");
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(root()).contains("Where is lunch?")));
        assertEquals("Where is lunch?", lastQuestion().get("body").getAsString());
        assertFalse(lastQuestion().get("anonymous").getAsBoolean());
        // The question is stored under the Q&A component's id, 1016.
        assertEquals(1016, lastQuestion().get("component_id").getAsLong());
        // A successful send empties the input.
        assertEquals("", ((EditText) ((MessageInput) root().findViewById(R.id.message_input)).getInputEditText()).getText().toString());

        ((SwitchCompat) root().findViewById(R.id.switch_anonymous)).setChecked(true);
        ask("Can I leave early?");
        // Waits on the server this time; the list position of the anonymous question is checked
        // afterwards.
        assertTrue(CarbonTestSupport.waitFor(() -> "Can I leave early?".equals(lastQuestion().get("body").getAsString())));
        assertTrue(lastQuestion().get("anonymous").getAsBoolean());
        List<String> texts = CarbonTestSupport.texts(root());
        // The text right after the question is its author line, which reads Anonymous in place of
        // the user's name.
        assertEquals("Anonymous", texts.get(texts.indexOf("Can I leave early?") + 1));
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        screen = openTile(home, "Q&A", "Will talks be recorded?");
        // A whitespace-only question must leave the server count unchanged and show a prompt
        // instead.
        int count = server.state().getAsJsonArray("questions").size();
        ask("   ");
        assertEquals(count, server.state().getAsJsonArray("questions").size());
        assertTrue(CarbonTestSupport.texts(root()).contains("Write a question first"));
    }

    @Test
    public void noAnonymousSwitchWhereTheComponentForbidsIt() throws Exception {
        // Turns off anonymous_questions in component 1016's settings on the server before the tile
        // opens, so the screen loads with the anonymous row hidden.
        server.state().getAsJsonArray("components").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(c -> c.get("id").getAsLong() == 1016).findFirst().get()
                .getAsJsonObject("settings").addProperty("anonymous_questions", false);
        screen = openTile(home, "Q&A", "Will talks be recorded?");
        assertEquals(View.GONE, root().findViewById(R.id.view_anonymous_check).getVisibility());
        // the switch left on counts for nothing while hidden
        ((SwitchCompat) root().findViewById(R.id.switch_anonymous)).setChecked(true);
        ask("Is it recorded?");
        assertTrue(CarbonTestSupport.waitFor(() -> "Is it recorded?".equals(lastQuestion().get("body").getAsString())));
        // The question is stored as named, even though the hidden switch was on.
        assertFalse(lastQuestion().get("anonymous").getAsBoolean());
    }
}
