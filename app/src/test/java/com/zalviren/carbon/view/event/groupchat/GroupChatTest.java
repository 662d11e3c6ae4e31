/*
 * Robolectric tests for a session's group chat screen against the local backend. They cover
 * listing and sending messages, following server-side edits, deletions and new messages, refusing
 * a blank message, and opening a sender's connection or profile. setUp signs in, opens home and
 * starts the chat through its builder for component 1002 and session 10001. It then builds the
 * activity from the intent Robolectric recorded and waits for a seeded message. Tests change the
 * server's group_chat_messages array directly to act for other users, then wait for the screen's
 * text to follow.
 */
package com.zalviren.carbon.view.event.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A session's group chat, started as the session's chat button starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private BackendServer server;
    private HomeActivity home;
    private ActivityController<GroupChatActivity> screen;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        // Robolectric records rather than launches the started activity, so the next two lines
        // fetch that intent and build the chat activity from it.
        new GroupChatActivity.Builder().componentId(1002).sessionId(10001).start(home);
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(GroupChatActivity.class, next).setup();
        // Waiting for a seeded message means the list has loaded before any test reads it.
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Great start!")));
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /**
     * All text under the chat window's decor view; the test below reads it by position, so it
     * depends on the order returned.
     */
    private List<String> texts() {
        return CarbonTestSupport.texts(screen.get().getWindow().getDecorView());
    }

    private JsonArray messages() {
        return server.state().getAsJsonArray("group_chat_messages");
    }

    /**
     * Types into the chat input, clicks its second child as the send button, then settles before
     * the caller checks the server.
     */
    private void send(String text) {
        MessageInput input = screen.get().findViewById(R.id.message_input_group_chat);
        input.getInputEditText().setText(text);
        ((ViewGroup) input).getChildAt(1).performClick();
        CarbonTestSupport.settle();
    }

    /** Alan writes in the chat from his device. */
    private void alanWrites() {
        // Appends a message from user 3 straight to the server state. Its created_at is the
        // current time in seconds plus five, later than the messages already there.
        JsonObject added = new JsonObject();
        added.addProperty("id", "m9");
        added.addProperty("session_id", 10001);
        added.addProperty("user_id", 3);
        added.addProperty("body", "Slides please");
        added.addProperty("created_at", System.currentTimeMillis() / 1000 + 5);
        messages().add(added);
    }

    @Test
    public void sentMessageShowsAndServerChangesFollow() {
        // oldest first, each under its sender
        assertEquals(List.of("Chat", "Ada Byron", "Hello all", "Grace Hopper", "Great start!"), texts().subList(0, 5));

        send("See you at lunch");
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("See you at lunch")));
        // The last server entry is the one just sent. It must carry session 10001 and user 1, the
        // signed-in user.
        JsonObject sent = messages().get(messages().size() - 1).getAsJsonObject();
        assertEquals("See you at lunch", sent.get("body").getAsString());
        assertEquals(10001, sent.get("session_id").getAsLong());
        assertEquals(1, sent.get("user_id").getAsLong());

        // another attendee edits, deletes and writes on the server
        messages().get(1).getAsJsonObject().addProperty("body", "Hello everyone");
        // Edits the second stored message and removes the first. After the reload, neither
        // original text may show, but the edited body must.
        messages().remove(0);
        alanWrites();
        // Only the new message is waited on; the edit and the deletion are then checked on a
        // single snapshot of the texts.
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Slides please")));
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Hello everyone", "See you at lunch", "Alan Turing")));
        assertFalse(texts.contains("Great start!"));
        assertFalse(texts.contains("Hello all"));
    }

    @Test
    public void blankMessageIsNotSent() {
        int count = messages().size();
        // A whitespace-only text: the server's message count stays the same and the input keeps
        // the text, so a blank send is neither posted nor cleared.
        send("   ");
        assertEquals(count, messages().size());
        assertEquals("   ", ((MessageInput) screen.get().findViewById(R.id.message_input_group_chat)).getInputEditText().getText().toString());
    }

    @Test
    public void aSendersNameOpensTheirConnectionOrElseTheirProfile() {
        EventLandingTest.enter(home, 1, "Agenda");
        alanWrites();
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Alan Turing")));

        // Alan's request is still pending: his profile, with the request to cancel
        CarbonTestSupport.clickText(screen.get().getWindow().getDecorView(), "Alan Turing");
        // The profile dialog is found by its tag in the chat activity's own fragment manager, so
        // it opens over the chat.
        assertTrue(CarbonTestSupport.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ProfileDialogFragment") != null));
        View dialog = screen.get().getSupportFragmentManager().findFragmentByTag("ProfileDialogFragment").getView();
        assertTrue(CarbonTestSupport.texts(dialog).toString(), CarbonTestSupport.texts(dialog).containsAll(List.of("Alan Turing", "Cancel request")));

        // Grace is a connection: her detail opens over the chat
        CarbonTestSupport.clickText(screen.get().findViewById(R.id.recycler_group_chat), "Grace Hopper");
        // For a connection, a ConnectionDetailToolbarFragment must appear in the chat's fragment
        // manager in place of the profile dialog.
        assertTrue(CarbonTestSupport.waitFor(() -> screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ConnectionDetailToolbarFragment)));
    }
}
