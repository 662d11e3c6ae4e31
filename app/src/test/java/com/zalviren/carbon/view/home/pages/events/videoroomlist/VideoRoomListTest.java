/*
 * Tests the video rooms list reached from event 1's landing, against a backend seed that holds
 * three rooms. openRooms enters the landing through EventLandingTest, taps the "Video rooms" tile
 * and waits until the list has three items. room() reads and edits a room's JSON in the live
 * backend state, so an edit made before openRooms shows in the first load, while one made after it
 * only reaches the server. join() and avatars() bring a row into view and then reach its join
 * button or the nested avatar strip.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import java.util.List;

/**
 * The landing's Video rooms tile: each room's state and avatars, and joining a room.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomListTest {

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
        CarbonTestSupport.closeHome();
        server.stop();
    }

    private RecyclerView openRooms() {
        EventLandingTest.enter(home, 1, "Agenda");
        EventLandingTest.tapTile(home, "Video rooms");
        // Both checks are needed: the list view can exist before its adapter holds the three
        // rooms.
        assertTrue(CarbonTestSupport.waitFor(() -> home.findViewById(R.id.recycler_video_room_list) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_video_room_list)).getAdapter().getItemCount() == 3));
        return home.findViewById(R.id.recycler_video_room_list);
    }

    private JsonObject room(int index) {
        // Returns the live object inside the backend state, so changes made through it are seen by
        // the server on its next request.
        return server.state().getAsJsonArray("video_rooms").get(index).getAsJsonObject();
    }

    private Button join(RecyclerView rooms, int position) {
        // row is called only so the position gets a bound holder; findViewHolderForAdapterPosition
        // returns null for an unbound one.
        EventLandingTest.row(rooms, position);
        return rooms.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.button_join);
    }

    private int avatars(RecyclerView rooms, int position) {
        EventLandingTest.row(rooms, position);
        RecyclerView strip = rooms.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_image_list);
        return strip.getAdapter().getItemCount();
    }

    @Test
    public void theRoomsShowTheirStateAndAvatars() {
        RecyclerView rooms = openRooms();
        // Each row lists name, description and button label. The closed room's row yields only two
        // strings.
        assertEquals(List.of("Coffee corner", "Drop in and chat.", "Join"), EventLandingTest.row(rooms, 0));
        assertEquals(List.of("Speaker lounge", "Speakers only.", "Full"), EventLandingTest.row(rooms, 1));
        assertEquals(List.of("Night owls", "Closed"), EventLandingTest.row(rooms, 2));
        assertTrue(join(rooms, 0).isEnabled());
        assertFalse(join(rooms, 1).isEnabled());
        assertFalse(join(rooms, 2).isEnabled());
        assertEquals(2, avatars(rooms, 0));
        assertEquals(0, avatars(rooms, 2));
    }

    @Test
    public void moreThanFiveParticipantsShowFourAvatarsAndTheRest() {
        JsonArray participants = room(0).getAsJsonArray("participants");
        // Adds seven participants with user ids 10 to 16 to the first room. Its two seeded
        // participants make nine, shown as five strip items: four avatars plus a counter reading
        // "+5", because 9 - 4 = 5.
        for (int userId = 10; userId < 17; userId++) {
            JsonObject participant = new JsonObject();
            participant.addProperty("user_id", userId);
            participants.add(participant);
        }
        RecyclerView rooms = openRooms();
        assertEquals(5, avatars(rooms, 0));
        RecyclerView strip = rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_image_list);
        CarbonTestSupport.settle();
        assertTrue(CarbonTestSupport.texts(strip).toString(), CarbonTestSupport.texts(strip).contains("+5"));
    }

    @Test
    public void joiningAnOpenRoomMakesTheUserAParticipant() {
        // Removing one of the room's two seeded participants leaves one. A successful join then
        // brings the count to two, with the user (id 1) appended last.
        room(0).getAsJsonArray("participants").remove(0);
        RecyclerView rooms = openRooms();
        assertEquals(1, avatars(rooms, 0));
        join(rooms, 0).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> room(0).getAsJsonArray("participants").size() == 2));
        assertEquals(1, room(0).getAsJsonArray("participants").get(1).getAsJsonObject().get("user_id").getAsLong());
        assertTrue(CarbonTestSupport.waitFor(() -> avatars(rooms, 0) == 2));
    }

    @Test
    public void aRoomFilledMeanwhileCantBeJoined() {
        room(0).getAsJsonArray("participants").remove(0);
        RecyclerView rooms = openRooms();
        // The room is marked full only after the list loaded, so the join button is still enabled
        // on screen and the refusal can only come from the server's answer. After it, the
        // participant count stays at one and the row turns into a disabled "Full" button.
        room(0).addProperty("full", true);
        join(rooms, 0).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(home.getWindow().getDecorView())
                .contains("This room can't be joined now.")));
        assertEquals(1, room(0).getAsJsonArray("participants").size());
        assertTrue(CarbonTestSupport.waitFor(() -> !join(rooms, 0).isEnabled() && "Full".contentEquals(join(rooms, 0).getText())));
    }
}
