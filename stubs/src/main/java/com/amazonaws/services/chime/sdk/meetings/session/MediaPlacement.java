// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the media URLs of a meeting (kept, never dialled here).
package com.amazonaws.services.chime.sdk.meetings.session;

public class MediaPlacement {

    private final String AudioFallbackUrl;
    private final String AudioHostUrl;
    private final String SignalingUrl;
    private final String TurnControlUrl;

    public MediaPlacement(String audioFallbackUrl, String audioHostUrl, String signalingUrl, String turnControlUrl) {
        AudioFallbackUrl = audioFallbackUrl;
        AudioHostUrl = audioHostUrl;
        SignalingUrl = signalingUrl;
        TurnControlUrl = turnControlUrl;
    }

    public String getAudioHostUrl() {
        return AudioHostUrl;
    }
}
