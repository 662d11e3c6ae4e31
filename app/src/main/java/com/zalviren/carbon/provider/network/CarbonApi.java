package com.zalviren.carbon.provider.network;

import com.google.gson.JsonObject;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.WebexUser;
import com.zalviren.carbon.model.entity.WhatsUpItem;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import java.util.List;
import com.zalviren.carbon.model.entity.Connection;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The back end's routes, as the interactors call them.
 */
public interface CarbonApi {

    @GET("users/me")
    Single<SessionManager> getSession();

    @POST("users/me/accounts")
    Single<Profile> addAccount(@Body Account account);

    @PUT("users/me/accounts/{id}")
    Single<Profile> updateAccount(@Path("id") long id, @Body Account account);

    @DELETE("users/me/accounts/{id}")
    Single<Profile> deleteAccount(@Path("id") long id);

    @PUT("users/me/profile")
    Single<Profile> updateProfile(@Body Profile profile);

    @POST("users/me/avatar")
    Single<Profile> uploadAvatar(@Body RequestBody image);

    /** The e-mail sign-in: {token, user}. */
    @POST("auth/password")
    Single<JsonObject> signInWithPassword(@Body JsonObject credentials);

    /** A provider's sign-in: {token}. */
    @POST("auth/custom")
    Single<JsonObject> loginWithCustom(@Body JsonObject credentials);

    @POST("auth/sso")
    Single<JsonObject> loginWithSSO(@Body JsonObject credentials);

    @GET("auth/webex")
    Single<WebexUser> getWebexUser(@Query("email") String email);

    /** {provider}. */
    @GET("users/me/login-method")
    Single<JsonObject> getLoginMethod();

    @POST("auth/logout")
    Completable logout();

    @DELETE("users/{id}")
    Completable deleteUser(@Path("id") long id);

    @POST("reviews")
    Completable sendAppReview(@Body JsonObject review);

    // The event landing

    /** {event, components, banners, announcements, sessions, items, web_items, live_streams}. */
    @GET("events/{id}/content")
    Single<JsonObject> getEventContent(@Path("id") long eventId);

    /** {version, hard_refresh}. */
    @GET("events/{id}/updates")
    Single<JsonObject> getEventUpdates(@Path("id") long eventId);

    @POST("events/{id}/subscription")
    Completable subscribeToEvent(@Path("id") long eventId);

    @DELETE("events/{id}/subscription")
    Completable unsubscribeFromEvent(@Path("id") long eventId);

    /** {has_community}. */
    @GET("users/me/communities")
    Single<JsonObject> getCommunities();

    @GET("components/{id}/items")
    Single<List<Item>> getComponentItems(@Path("id") long componentId);

    @GET("events/{id}/consent-settings")
    Single<ConsentActionButtonSettings> getConsentSettings(@Path("id") long eventId);

    @GET("events/{id}/whats-up")
    Single<List<WhatsUpItem>> getWhatsUp(@Path("id") long eventId);

    // The event overview

    /** The event with "attending" for the signed-in user. */
    @GET("events/{id}")
    Single<Event> getEvent(@Path("id") long eventId);

    /** {code}: the access code of an event with a pass. */
    @POST("events/{id}/attendees")
    Completable joinEvent(@Path("id") long eventId, @Body JsonObject body);

    /** {email}. */
    @POST("events/{id}/access-requests")
    Completable requestAccess(@Path("id") long eventId, @Body JsonObject body);

    // People: attendees, connections, shake

    /** A page: {data: [Attendee], meta: {total}, links: {next}}. */
    @GET
    Single<JsonObject> getAttendeeListPage(@Url String url);

    /** {body}. */
    @POST("events/{id}/attendees/{attendeeId}/messages")
    Completable contactAttendee(@Path("id") long eventId, @Path("attendeeId") long attendeeId, @Body JsonObject body);

    @GET("connections")
    Single<List<Connection>> getConnections();

    /** {user_id}. */
    @POST("connections")
    Single<Connection> addConnection(@Body JsonObject body);

    @DELETE("connections/{userId}")
    Completable removeConnection(@Path("userId") long userId);

    /** {lat, lng, accuracy, time} → {batches: [[{item_type: 1, name} | {item_type: 2, id, full_name, ...}]]}. */
    @POST("shake")
    Single<JsonObject> shake(@Body JsonObject body);
    // Q&A, polls and group chat

    /** {questions, allow_anonymous}: newest first. */
    @GET("components/{id}/questions")
    Single<JsonObject> getQuestions(@Path("id") long componentId, @Query("session_id") Long sessionId,
                                    @Query("live_stream_id") Long liveStreamId, @Query("page") int page,
                                    @Query("per_page") int perPage);

    /** {body, anonymous, session_id, live_stream_id}. */
    @POST("components/{id}/questions")
    Single<com.zalviren.carbon.model.entity.Question> askQuestion(@Path("id") long componentId, @Body JsonObject question);

    @GET("components/{id}/polls")
    Single<List<com.zalviren.carbon.model.entity.Poll>> getPolls(@Path("id") long componentId,
                                                                 @Query("session_id") Long sessionId,
                                                                 @Query("live_stream_id") Long liveStreamId);

    /** {option_id}: the poll with its results. */
    @POST("polls/{id}/votes")
    Single<com.zalviren.carbon.model.entity.Poll> vote(@Path("id") long pollId, @Body JsonObject vote);

    /** The messages of one chat: a session's, a live stream's, an item's or a video room's; oldest first. */
    @GET("chat-messages")
    Single<List<com.zalviren.carbon.model.entity.GroupChatMessage>> getChatMessages(@Query("session_id") Long sessionId,
                                                                                   @Query("live_stream_id") Long liveStreamId,
                                                                                   @Query("item_id") Long itemId,
                                                                                   @Query("video_room_id") Long videoRoomId);

    /** {body, session_id, live_stream_id, item_id, video_room_id}. */
    @POST("chat-messages")
    Single<com.zalviren.carbon.model.entity.GroupChatMessage> sendChatMessage(@Body JsonObject message);

    // Custom lists, item details and maps

    @GET("components/{id}/categories")
    Single<List<Category>> getComponentCategories(@Path("id") long componentId);

    /** {bookmark}: the item with its new exchange. */
    @PUT("items/{id}/bookmark")
    Single<Item> bookmarkItem(@Path("id") long itemId, @Body JsonObject body);

    @GET("items/{id}")
    Single<Item> getItem(@Path("id") long itemId);

    @GET("components/{id}/maps")
    Single<List<com.zalviren.carbon.model.entity.Map>> getComponentMaps(@Path("id") long componentId);

    @GET("events/{id}/regions/{regionId}")
    Single<com.zalviren.carbon.model.entity.Region> getRegion(@Path("id") long eventId, @Path("regionId") long regionId);

    /** ids: comma-separated. */
    @GET("events/{id}/items")
    Single<List<Item>> getLinkedItems(@Path("id") long eventId, @retrofit2.http.Query("ids") String ids);

    @GET("events/{id}/sessions")
    Single<List<com.zalviren.carbon.model.entity.Session>> getLinkedSessions(@Path("id") long eventId, @retrofit2.http.Query("ids") String ids);

    // Events home, event lists, event search and joining

    /** The events as the user sees them ("attending" for each). */
    @GET("events/featured")
    Single<List<Event>> getFeaturedEvents();

    @GET("users/me/events")
    Single<List<Event>> getMyEvents();

    @GET("events/upcoming")
    Single<List<Event>> getUpcomingEvents();

    @GET("events/past")
    Single<List<Event>> getPastEvents();

    @GET("communities")
    Single<List<Event>> getCommunityList();

    /** A page: {data: [Event], meta: {total}, links: {next}}. */
    @GET
    Single<JsonObject> getEventSearchPage(@Url String url);

    @GET("events/demo")
    Single<Event> getDemoEvent();

    @GET("users/me/access-code-check")
    Completable preCheckAccessCode();

    @GET("events/{id}/code-check")
    Completable preCheckEventCode(@Path("id") long eventId);

    /** The event the access code opens. */
    @GET("access-codes/{code}")
    Single<Event> getEventOfAccessCode(@Path("code") String code);

    /** {url}. */
    @GET("users/me/refer-url")
    Single<JsonObject> getReferUrl();

    // The wall: posts and comments

    /** A page of posts or of comments: {data, meta: {total}, links: {next}}, newest first. */
    @GET
    Single<JsonObject> getWallPage(@Url String url);

    /** {url}: the address of the uploaded picture. */
    @POST("uploads")
    Single<JsonObject> uploadPicture(@Body RequestBody picture);

    /** {body, picture_url}. */
    @POST("events/{id}/components/{componentId}/posts")
    Single<com.zalviren.carbon.model.entity.Post> createPost(@Path("id") long eventId, @Path("componentId") long componentId,
                                                             @Body JsonObject post);

    /** {body}. */
    @POST("events/{id}/components/{componentId}/posts/{postId}/comments")
    Single<com.zalviren.carbon.model.entity.Comment> createComment(@Path("id") long eventId, @Path("componentId") long componentId,
                                                                   @Path("postId") long postId, @Body JsonObject comment);

    /** The newest comment of a post: {id, post_id, created_at}; no fields when it has none. */
    @GET("events/{id}/components/{componentId}/posts/{postId}/comments/latest")
    Single<com.zalviren.carbon.model.entity.realtime.CommentCreatedAtRealtime> getLatestComment(
            @Path("id") long eventId, @Path("componentId") long componentId, @Path("postId") long postId);

    /** The post with its new comment count. */
    @DELETE("events/{id}/components/{componentId}/posts/{postId}/comments/{commentId}")
    Single<com.zalviren.carbon.model.entity.Post> deleteComment(@Path("id") long eventId, @Path("componentId") long componentId,
                                                                @Path("postId") long postId, @Path("commentId") long commentId);

    // Agenda and session detail

    /** The component's sessions starting between from and to (epoch seconds), for the signed-in user. */
    @GET("components/{id}/sessions")
    Single<List<com.zalviren.carbon.model.entity.Session>> getSessions(@Path("id") long componentId, @Query("from") Long from, @Query("to") Long to);

    /** {attending, reminder}: the session after the join or leave. */
    @PUT("sessions/{id}/attendance")
    Single<com.zalviren.carbon.model.entity.Session> updateAttendance(@Path("id") long sessionId, @Body JsonObject body);

    /** {note}: the session with the user's note. */
    @PUT("sessions/{id}/note")
    Single<com.zalviren.carbon.model.entity.Session> updateNote(@Path("id") long sessionId, @Body JsonObject body);

    /** {email}: e-mails the session's watch link. */
    @POST("sessions/{id}/watch-on-desktop")
    Completable sendWatchOnDesktopLink(@Path("id") long sessionId, @Body JsonObject body);

    /** {rating, review, anonymous}: the session with its new average. */
    @POST("sessions/{id}/ratings")
    Single<com.zalviren.carbon.model.entity.Session> rateSession(@Path("id") long sessionId, @Body JsonObject body);

    // The video rooms

    @GET("components/{id}/video-rooms")
    Single<List<com.zalviren.carbon.model.entity.VideoRoom>> getVideoRooms(@Path("id") long componentId);

    /** The join data of the room's call: {meeting, attendee}. */
    @POST("video-rooms/{id}/join")
    Single<JsonObject> joinVideoRoom(@Path("id") long videoRoomId);

    // A conversation's messages (during a video call)

    @GET("conversations/{id}/messages")
    Single<List<com.zalviren.carbon.model.entity.GroupChatMessage>> getConversationMessages(@Path("id") String conversationId,
                                                                                          @Query("min_created_at") long minCreatedAt);

    @POST("conversations/{id}/messages")
    Single<com.zalviren.carbon.model.entity.GroupChatMessage> sendConversationMessage(@Path("id") String conversationId, @Body JsonObject message);

    // The landing's remaining components

    @GET("components/{id}/announcements")
    Single<List<com.zalviren.carbon.model.entity.Announcement>> getComponentAnnouncements(@Path("id") long componentId);

    // The lobby

    /** {name, blocks}: the lobby component's name and its blocks in order. */
    @GET("components/{id}/lobby-blocks")
    Single<JsonObject> getLobby(@Path("id") long componentId);

    @GET("lobby-blocks/{id}")
    Single<com.zalviren.carbon.model.entity.LobbyBlock> getLobbyBlock(@Path("id") long blockId);

    /** A page of a block's children: {data, meta: {total}, links: {next}}. */
    @GET
    Single<JsonObject> getLobbyBlockChildren(@Url String url);
}
