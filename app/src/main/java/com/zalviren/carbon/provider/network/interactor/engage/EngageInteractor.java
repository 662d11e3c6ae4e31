package com.zalviren.carbon.provider.network.interactor.engage;

import androidx.core.util.Pair;

import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.model.entity.Poll;
import com.zalviren.carbon.model.entity.Question;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

/**
 * Q&A, polls and group chat.
 */
public interface EngageInteractor {

    /** A page of questions (newest first) and whether anonymous questions are allowed. */
    Single<Pair<List<Question>, Boolean>> getQuestions(long componentId, Long sessionId, Long liveStreamId, int page, int perPage);

    Single<Question> askQuestion(long componentId, Long sessionId, Long liveStreamId, String body, boolean isAnonymous);

    Single<List<Poll>> getPolls(long componentId, Long sessionId, Long liveStreamId);

    Single<Poll> vote(long pollId, long optionId);

    Single<List<GroupChatMessage>> getChatMessages(Long sessionId, Long liveStreamId, Long itemId, Long videoRoomId);

    Single<GroupChatMessage> sendChatMessage(Long sessionId, Long liveStreamId, Long itemId, Long videoRoomId, String body);

    // the video rooms
    Single<List<com.zalviren.carbon.model.entity.VideoRoom>> getVideoRooms(long componentId);

    /** The join data of the room's call: {meeting, attendee}. */
    Single<com.google.gson.JsonObject> joinVideoRoom(long videoRoomId);

    // a conversation's messages
    Single<List<GroupChatMessage>> getConversationMessages(String conversationId, long minCreatedAt);

    Single<GroupChatMessage> sendConversationMessage(String conversationId, String body);
}
