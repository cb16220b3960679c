package app.player2;

import kotlinx.coroutines.flow.StateFlow;

public interface VideoPlaybackManager {
    StateFlow getCurrentVideoUrl();

    StateFlow getPlaybackState();

    boolean isAnyVideoPlaying();

    StateFlow isInPictureInPicture();

    /**
     * The _f4crTF8 suffix is Kotlin mangling for a value-class parameter. Java callers pass the
     * url as a String.
     */
    boolean isSameVideoPlaying_f4crTF8(String url);

    StateFlow isVideoCasting();

    void registerVideo_f4crTF8(String url);

    void unregisterVideo();

    void updatePictureInPictureState(boolean isInPictureInPicture);

    void updatePlaybackState(VideoState state);

    void updateVideoCastingState(boolean isVideoCasting);
}
