/*
 * Robolectric tests for the video call opened by joining a room from an event's video room list.
 * Before the join, setUp starts a separate meeting session on the same meeting id to stand in for
 * a second attendee. It then grants audio and camera permissions, enters the event, opens the room
 * list, waits for its three rows and taps join on the first. Tests check participant names and the
 * mute and video toggles. They also check that the call survives activity recreation and that chat
 * messages reach the server under the room's conversation id. Views are always looked up through
 * HomeActivity.getInstance(), because recreation replaces the activity object.
 */
package com.zalviren.carbon.view.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.session.Attendee;
import com.amazonaws.services.chime.sdk.meetings.session.CreateAttendeeResponse;
import com.amazonaws.services.chime.sdk.meetings.session.CreateMeetingResponse;
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession;
import com.amazonaws.services.chime.sdk.meetings.session.Meeting;
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The call a joined video room opens: connecting, participants, toggles, and its conversation's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {

    /**
     * Local backend whose JSON state the chat test reads; stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Refers to the activity from before any recreate, so only tests that never recreate look up
     * views on it.
     */
    private HomeActivity home;
    /** Grace Hopper, already in the room's call. */
    private AudioVideoFacade grace;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The meeting id matches the room id the chat assertion later expects, so both sessions
        // join the same call.
        grace = new DefaultMeetingSession(new MeetingSessionConfiguration(
                new CreateMeetingResponse(new Meeting("video-room-981", null, "local", "video-room-981")),
                new CreateAttendeeResponse(new Attendee("grace", "2#Grace Hopper", "token"))),
                new ConsoleLogger(), home, new DefaultEglCoreFactory()).getAudioVideo();
        // Started before the join, so the second attendee is already present when the local user
        // connects.
        grace.start();
        EventLandingTest.enter(home, 1, "Agenda");
        EventLandingTest.tapTile(home, "Video rooms");
        // Waits for both the list view and all three rooms before touching row 0.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.recycler_video_room_list) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_video_room_list)).getAdapter().getItemCount() == 3));
        RecyclerView rooms = home.findViewById(R.id.recycler_video_room_list);
        EventLandingTest.row(rooms, 0);
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_join).performClick();
        // The "Video call" text shows that the call screen has opened.
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Video call")));
    }

    @After
    public void tearDown() {
        // Stopped before home closes, since the session was created with home as its context.
        grace.stop();
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private List<String> texts() {
        // Reads from the current instance so it still works after home.recreate().
        return CarbonTestSupport.texts(HomeActivity.getInstance().getWindow().getDecorView());
    }

    private void click(String text) {
        CarbonTestSupport.clickText(HomeActivity.getInstance().getWindow().getDecorView(), text);
        // Lets the UI update after each tap before the next assertion.
        CarbonTestSupport.settle();
    }

    @Test
    public void theCallConnectsShowsItsParticipantsAndToggles() {
        // The local user and the attendee started in setUp both appear, with the toggles in their
        // default state.
        assertTrue(texts().toString(), texts().containsAll(List.of("Ada Byron", "Grace Hopper", "Mute", "Start video")));
        click("Mute");
        // Muting changes both the participant label and the button caption.
        assertTrue(texts().toString(), texts().containsAll(List.of("Ada Byron (muted)", "Unmute")));
        click("Unmute");
        assertTrue(texts().containsAll(List.of("Ada Byron", "Mute")));
        click("Start video");
        assertTrue(texts().contains("Stop video"));
        click("Stop video");
        assertTrue(texts().contains("Start video"));
        // Grace's video shows in the highlighted tile
        grace.startLocalVideo();
        CarbonTestSupport.settle();
        View tile = home.findViewById(R.id.render_video_chat_tile);
        assertEquals("grace", tile.getContentDescription());
    }

    @Test
    public void theConversationIsKeptOverRecreationAndItsChatShows() {
        // After recreation the call screen must come back, showing the conversation was kept.
        home.recreate();
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Video call")));
        click("Chat");
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Can you hear me?")));
        MessageInput input = HomeActivity.getInstance().findViewById(R.id.message_input_group_chat);
        input.getInputEditText().setText("Yes, loud and clear");
        ((ViewGroup) input).getChildAt(1).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> texts().contains("Yes, loud and clear")));
        // Index 1 is the second entry in the server's message list, the one just sent. Its
        // conversation id must be the room's meeting id.
        assertEquals("video-room-981", server.state().getAsJsonArray("conversation_messages").get(1)
                .getAsJsonObject().get("conversation_id").getAsString());
    }
}
