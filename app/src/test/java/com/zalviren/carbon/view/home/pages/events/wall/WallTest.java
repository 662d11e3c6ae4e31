/*
 * Tests the wall screen reached from event 1's landing. openWall enters the landing, taps the Wall
 * tile and builds WallActivity from the intent the tile recorded, then waits for a seeded post's
 * text. Every later lookup goes through root(), the wall's decor view. The post form and the
 * comments open as views stacked in frame_wall_toolbar_outer, and over() returns the topmost one.
 * Tests seed or change the backend's JSON lists (posts, comments, connections), drive the screen,
 * then check both the adapters' rows and the server state. tearDown destroys the wall activity
 * only when a test opened one.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The landing's wall tile: the posts, a new post, a post's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

    /**
     * Holds the PNG that picture() writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private HomeActivity home;
    /**
     * Stays null until openWall builds the activity, which is why tearDown checks it.
     */
    private ActivityController<WallActivity> wall;

    @Before
    public void setUp() throws Exception {
        CarbonTestSupport.reset();
        server = CarbonTestSupport.startBackend();
        CarbonTestSupport.signIn("ada@example.com", "carbon-1");
        home = CarbonTestSupport.openHome();
    }

    @After
    public void tearDown() {
        if (wall != null) {
            wall.pause().stop().destroy();
        }
        CarbonTestSupport.closeHome();
        server.stop();
    }

    /** Enters the summit, taps its wall tile and opens the screen it starts, once the posts show. */
    private View openWall() {
        EventLandingTest.enter(home, 1, "Carbon Summit");
        EventLandingTest.tapTile(home, "Wall");
        // Under Robolectric the tile only records the start request, so the wall activity is built
        // here from that intent.
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        wall = Robolectric.buildActivity(WallActivity.class, next).setup();
        // The failure message is the list of texts on screen when the polling gave up.
        assertTrue(CarbonTestSupport.texts(root()).toString(),
                CarbonTestSupport.waitFor(() -> CarbonTestSupport.texts(root()).contains("Slides are up!")));
        return root();
    }

    private View root() {
        return wall.get().getWindow().getDecorView();
    }

    /** The screen over the wall: the post form or the comments. */
    private View over() {
        ViewGroup outer = root().findViewById(R.id.frame_wall_toolbar_outer);
        // Children are stacked in the order they were added, so the last child is the view shown
        // on top.
        return outer.getChildAt(outer.getChildCount() - 1);
    }

    private JsonArray serverList(String name) {
        return server.state().getAsJsonArray(name);
    }

    /**
     * A linear search by id; a missing id fails the test instead of returning null.
     */
    private JsonObject serverPost(long id) {
        for (JsonElement post : serverList("posts")) {
            if (post.getAsJsonObject().get("id").getAsLong() == id) {
                return post.getAsJsonObject();
            }
        }
        throw new AssertionError("no post " + id);
    }

    /** Opens the comments of the wall's post showing the text. */
    private RecyclerView openComments(String postText) {
        RecyclerView posts = root().findViewById(R.id.recycler_wall_list);
        // Clicks the first row whose texts include postText. The lookup returns null if the
        // comments list has not appeared once settle returns.
        for (int position = 0; position < posts.getAdapter().getItemCount(); position++) {
            if (EventLandingTest.row(posts, position).contains(postText)) {
                posts.findViewHolderForAdapterPosition(position).itemView.performClick();
                CarbonTestSupport.settle();
                return root().findViewById(R.id.recycler_comment_list);
            }
        }
        throw new AssertionError("no post " + postText);
    }

    private void tapPost() {
        Toolbar toolbar = (Toolbar) CarbonTestSupport.find(root(), v -> v instanceof Toolbar
                && ((Toolbar) v).getMenu().findItem(R.id.action_post) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_post, 0);
        CarbonTestSupport.settle();
    }

    private Uri picture() throws Exception {
        File picture = folder.newFile("post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a blank 8x8 ARGB bitmap as PNG, where the quality argument of 100 has no
            // effect because PNG is lossless. Its bytes are compared later with what the server
            // stored.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picture);
    }

    /** Taps "Add a photo" and answers the picker with the picture. */
    private void pick(Uri picture) {
        root().findViewById(R.id.text_add_photo).performClick();
        ShadowActivity shadowWall = shadowOf(wall.get());
        // The picker is started for a result. peek leaves it queued, and receiveResult delivers
        // RESULT_OK with the picture's URI back to the wall activity.
        Intent pick = shadowWall.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowWall.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        CarbonTestSupport.settle();
    }

    @Test
    public void theWallListsTheServersPostsNewestFirst() {
        List<String> texts = CarbonTestSupport.texts(openWall());
        assertTrue(texts.toString(), texts.containsAll(List.of("Wall", "Grace Hopper", "Slides are up!", "1 comments",
                "Ada Byron", "Who is coming to the keynote?", "3 comments")));
        // Newest first means the later post's text comes before the older post's text in the
        // collected texts.
        assertTrue(texts.indexOf("Slides are up!") < texts.indexOf("Who is coming to the keynote?"));
        // The hint addresses the signed-in user by first name.
        assertEquals("What's on your mind, Ada?", ((EditText) root().findViewById(R.id.edit_create_post)).getHint().toString());
    }

    @Test
    public void aPostWithACaptionAndAPictureReachesTheServerAndShows() throws Exception {
        openWall();
        root().findViewById(R.id.edit_create_post).performClick();
        CarbonTestSupport.settle();
        ((EditText) root().findViewById(R.id.edit_post_caption)).setText("  Great keynote!  ");
        Uri picture = picture();
        pick(picture);
        assertEquals(View.VISIBLE, over().findViewById(R.id.image_post).getVisibility());
        tapPost();

        // The seed has two posts, so a size of three means the new one arrived. It is appended
        // last on the server at index 2, yet it heads the wall's list.
        assertTrue(CarbonTestSupport.waitFor(() -> serverList("posts").size() == 3));
        JsonObject post = serverList("posts").get(2).getAsJsonObject();
        assertEquals("Great keynote!", post.get("body").getAsString());
        assertEquals(1007, post.get("component_id").getAsLong());
        assertEquals(1, post.get("user_id").getAsLong());
        // Downloads picture_url with OkHttp and compares every byte with the file picture() wrote,
        // so the upload must arrive unchanged.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(post.get("picture_url").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(new File(picture.getPath()).toPath()), response.body().bytes());
        }
        // the form is gone and the post heads the wall
        assertTrue(CarbonTestSupport.waitFor(() -> root().findViewById(R.id.edit_post_caption) == null));
        RecyclerView posts = root().findViewById(R.id.recycler_wall_list);
        assertEquals(3, posts.getAdapter().getItemCount());
        assertTrue(EventLandingTest.row(posts, 0).containsAll(List.of("Ada Byron", "Great keynote!", "0 comments")));
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        openWall();
        // This test opens the form through relative_create_post, while the previous one taps the
        // edit field.
        root().findViewById(R.id.relative_create_post).performClick();
        CarbonTestSupport.settle();
        ((EditText) root().findViewById(R.id.edit_post_caption)).setText("   ");
        // a picture picked, then removed
        pick(picture());
        assertEquals(View.VISIBLE, over().findViewById(R.id.image_post).getVisibility());
        over().findViewById(R.id.image_remove).performClick();
        assertEquals(View.GONE, over().findViewById(R.id.image_post).getVisibility());
        // A caption of only spaces plus a photo removed again leaves nothing to post. The refusal
        // text must show, the server must keep two posts, and the form must stay open.
        tapPost();

        assertTrue(CarbonTestSupport.texts(root()).contains("Write something or add a photo first"));
        assertEquals(2, serverList("posts").size());
        assertEquals(View.VISIBLE, root().findViewById(R.id.edit_post_caption).getVisibility());
    }

    @Test
    public void aPostsCommentsComePageByPageNewestFirst() {
        for (int i = 1; i <= 25; i++) {
            JsonObject comment = new JsonObject();
            // Adds 25 replies to post 901, with ids 5001 to 5025 from user 2, taking its comments
            // from three to 28.
            comment.addProperty("id", 5000 + i);
            comment.addProperty("post_id", 901);
            comment.addProperty("user_id", 2);
            comment.addProperty("body", "Reply " + i);
            comment.addProperty("created_at", 1804662000L + i);
            serverList("comments").add(comment);
        }
        openWall();
        RecyclerView comments = openComments("Who is coming to the keynote?");
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 20));
        // newest first: the seed's three comments are newer than the replies
        assertEquals(List.of("Alan Turing", "Count me in."), EventLandingTest.row(comments, 0).subList(0, 2));
        // The first page holds 20 comments: the three seeded ones, then replies 25 down to 9.
        // Position 3 is therefore Reply 25.
        assertTrue(EventLandingTest.row(comments, 3).contains("Reply 25"));
        // The comments cover the wall, so the other post's text is not on screen.
        assertFalse(CarbonTestSupport.texts(root()).contains("Slides are up!"));

        comments.scrollBy(0, 100_000);
        // Scrolling to the end loads the remaining eight, replies 8 down to 1, which puts Reply 1
        // at position 27 of 28.
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 28));
        assertTrue(EventLandingTest.row(comments, 27).contains("Reply 1"));
    }

    @Test
    public void aCommentIsAddedAndMyCommentDeleted() {
        openWall();
        RecyclerView comments = openComments("Who is coming to the keynote?");
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 3));
        // Delete only on my own comment (951)
        assertFalse(EventLandingTest.row(comments, 0).contains("Delete"));
        assertTrue(EventLandingTest.row(comments, 2).containsAll(List.of("Ada Byron", "Me too.", "Delete")));

        MessageInput input = root().findViewById(R.id.message_input);
        input.getInputEditText().setText("See you there");
        ((ViewGroup) input).getChildAt(1).performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 4));
        assertTrue(EventLandingTest.row(comments, 0).containsAll(List.of("Ada Byron", "See you there", "Delete")));
        // The new comment is appended last on the server but shows at position 0. Post 901's
        // comment_count rises from 3 to 4, and its wall row at position 1 shows the new count.
        JsonObject added = serverList("comments").get(serverList("comments").size() - 1).getAsJsonObject();
        assertEquals("See you there", added.get("body").getAsString());
        assertEquals(901, added.get("post_id").getAsLong());
        assertEquals(4, serverPost(901).get("comment_count").getAsInt());
        RecyclerView posts = root().findViewById(R.id.recycler_wall_list);
        assertTrue(EventLandingTest.row(posts, 1).contains("4 comments"));

        // Because the new comment went on top, the user's own comment 951 moved from position 2 to
        // position 3.
        CarbonTestSupport.clickText(comments.findViewHolderForAdapterPosition(3).itemView, "Delete");
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 3));
        // Deleting brings comment_count back to 3, and no comment with id 951 may remain on the
        // server.
        assertEquals(3, serverPost(901).get("comment_count").getAsInt());
        assertFalse(CarbonTestSupport.texts(comments).contains("Me too."));
        for (JsonElement comment : serverList("comments")) {
            assertTrue(comment.getAsJsonObject().get("id").getAsLong() != 951);
        }
        // the wall's row has the count
        posts = root().findViewById(R.id.recycler_wall_list);
        assertTrue(EventLandingTest.row(posts, 1).contains("3 comments"));
        // back: the comments close over the wall
        wall.get().onBackPressed();
        CarbonTestSupport.settle();
        assertEquals(null, root().findViewById(R.id.message_input));
        assertFalse(wall.get().isFinishing());
        assertTrue(CarbonTestSupport.texts(root()).contains("Who is coming to the keynote?"));
        // The second back, with the wall already showing, finishes the activity.
        wall.get().onBackPressed();
        assertTrue(wall.get().isFinishing());
    }

    @Test
    public void aFailedDeleteKeepsTheComment() {
        openWall();
        RecyclerView comments = openComments("Who is coming to the keynote?");
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 3));
        // the server has lost my comment meanwhile
        serverList("comments").asList().removeIf(c -> c.getAsJsonObject().get("id").getAsLong() == 951);
        CarbonTestSupport.clickText(comments.findViewHolderForAdapterPosition(2).itemView, "Delete");

        assertTrue(CarbonTestSupport.texts(root()).contains("Something went wrong. Please try again."));
        assertEquals(3, comments.getAdapter().getItemCount());
        assertTrue(EventLandingTest.row(comments, 2).contains("Me too."));
        assertEquals(3, serverPost(901).get("comment_count").getAsInt());
    }

    @Test
    public void newerCommentsShowTheNewItemsIndicator() {
        openWall();
        RecyclerView comments = openComments("Who is coming to the keynote?");
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 3));
        View indicator = root().findViewById(R.id.text_load_new_items);
        assertEquals(View.GONE, indicator.getVisibility());
        // back on the screen with nothing new: no indicator
        wall.pause().stop().restart().start().resume();
        CarbonTestSupport.settle();
        assertEquals(View.GONE, indicator.getVisibility());

        JsonObject comment = new JsonObject();
        comment.addProperty("id", 6001);
        comment.addProperty("post_id", 901);
        comment.addProperty("user_id", 4);
        comment.addProperty("body", "Saved you a seat.");
        comment.addProperty("created_at", 1804670000L);
        serverList("comments").add(comment);
        wall.pause().stop().restart().start().resume();
        // After a newer comment is seeded, the next resume must show the indicator while the list
        // keeps its three items. Only tapping the indicator loads the comment at the top and hides
        // it again.
        assertTrue(CarbonTestSupport.waitFor(() -> indicator.getVisibility() == View.VISIBLE));
        assertEquals(3, comments.getAdapter().getItemCount());

        indicator.performClick();
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 4));
        assertTrue(EventLandingTest.row(comments, 0).containsAll(List.of("Katherine Johnson", "Saved you a seat.")));
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void tappingAnAuthorActsOnThem() {
        // Adds a comment from user 4 to post 902, so that post's comments list holds two rows, the
        // first of which carries the author to tap.
        JsonObject comment = new JsonObject();
        comment.addProperty("id", 6002);
        comment.addProperty("post_id", 902);
        comment.addProperty("user_id", 4);
        comment.addProperty("body", "Where?");
        comment.addProperty("created_at", 1804673200L);
        serverList("comments").add(comment);
        openWall();
        RecyclerView comments = openComments("Slides are up!");
        assertTrue(CarbonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 2));

        // Katherine asked to connect: tapping her accepts
        CarbonTestSupport.clickText(comments.findViewHolderForAdapterPosition(0).itemView, "Katherine Johnson");
        // Accepting the request must set friend on connection 603 in the server's connections
        // list.
        assertTrue(CarbonTestSupport.waitFor(() -> serverList("connections").asList().stream().map(JsonElement::getAsJsonObject)
                .anyMatch(c -> c.get("id").getAsLong() == 603 && c.get("friend").getAsBoolean())));

        // my own name leads to my profile, on the home screen
        CarbonTestSupport.clickText(comments.findViewHolderForAdapterPosition(1).itemView, "Ada Byron");
        // Tapping one's own name starts the home activity from the wall activity.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(wall.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
