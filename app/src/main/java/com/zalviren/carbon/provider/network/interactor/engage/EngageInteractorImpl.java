/*
 * Wraps the Q&A, poll, group chat, video room and conversation calls of CarbonApi. Each method
 * gets the API through api(), builds a small JSON body where the call needs one, runs one request
 * and delivers its result on the main thread. Nothing is stored locally. Only getQuestions
 * reshapes the answer, splitting it into the question list and the anonymous flag.
 */
package com.zalviren.carbon.provider.network.interactor.engage;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.model.entity.Poll;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.provider.network.CarbonApi;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;

public class EngageInteractorImpl implements EngageInteractor {

    /**
     * Decodes the questions array of the getQuestions answer.
     */
    private final Gson gson = new Gson();

    /**
     * Maps the network manager to its CarbonApi, so each request waits until the manager is
     * available.
     */
    private static Single<CarbonApi> api() {
        return CarbonApp.getInstance().getNetworkManager().map(CarbonNetworkManager::getApi);
    }

    @Override
    public Single<Pair<List<Question>, Boolean>> getQuestions(long componentId, Long sessionId, Long liveStreamId, int page, int perPage) {
        // The answer object holds "questions", decoded into a List<Question>, and
        // "allow_anonymous". Decoding happens before the switch to the main thread.
        return api().flatMap(api -> api.getQuestions(componentId, sessionId, liveStreamId, page, perPage))
                .map(answer -> new Pair<List<Question>, Boolean>(gson.fromJson(answer.get("questions"),
                        new TypeToken<List<Question>>() { }.getType()), answer.get("allow_anonymous").getAsBoolean()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Question> askQuestion(long componentId, Long sessionId, Long liveStreamId, String body, boolean isAnonymous) {
        JsonObject question = new JsonObject();
        question.addProperty("body", body);
        question.addProperty("anonymous", isAnonymous);
        // sessionId and liveStreamId may be null; Gson's addProperty stores a null Number as JSON
        // null, so the object always holds both keys.
        question.addProperty("session_id", sessionId);
        question.addProperty("live_stream_id", liveStreamId);
        return api().flatMap(api -> api.askQuestion(componentId, question)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Poll>> getPolls(long componentId, Long sessionId, Long liveStreamId) {
        return api().flatMap(api -> api.getPolls(componentId, sessionId, liveStreamId)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Poll> vote(long pollId, long optionId) {
        JsonObject vote = new JsonObject();
        vote.addProperty("option_id", optionId);
        return api().flatMap(api -> api.vote(pollId, vote)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<GroupChatMessage>> getChatMessages(Long sessionId, Long liveStreamId, Long itemId, Long videoRoomId) {
        return api().flatMap(api -> api.getChatMessages(sessionId, liveStreamId, itemId, videoRoomId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<GroupChatMessage> sendChatMessage(Long sessionId, Long liveStreamId, Long itemId, Long videoRoomId, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        message.addProperty("session_id", sessionId);
        message.addProperty("live_stream_id", liveStreamId);
        message.addProperty("item_id", itemId);
        // The four ids are nullable, as in askQuestion. Each is added to the object, as JSON null
        // when it is absent.
        message.addProperty("video_room_id", videoRoomId);
        return api().flatMap(api -> api.sendChatMessage(message)).observeOn(AndroidSchedulers.mainThread());
    }

    // the video rooms
    @Override
    public Single<List<com.zalviren.carbon.model.entity.VideoRoom>> getVideoRooms(long componentId) {
        return api().flatMap(api -> api.getVideoRooms(componentId)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<JsonObject> joinVideoRoom(long videoRoomId) {
        // The JsonObject is returned as the server sent it; nothing is decoded here.
        return api().flatMap(api -> api.joinVideoRoom(videoRoomId)).observeOn(AndroidSchedulers.mainThread());
    }

    // a conversation's messages
    @Override
    public Single<List<GroupChatMessage>> getConversationMessages(String conversationId, long minCreatedAt) {
        // conversationId and minCreatedAt go to the API unchanged.
        return api().flatMap(api -> api.getConversationMessages(conversationId, minCreatedAt)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<GroupChatMessage> sendConversationMessage(String conversationId, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        // The body holds only the text; the conversation is named by conversationId in the request
        // itself.
        return api().flatMap(api -> api.sendConversationMessage(conversationId, message)).observeOn(AndroidSchedulers.mainThread());
    }
}
