package app.player2;

import Kk.r2_2;

public interface VideoPlaybackManager {
    r2_2 getCurrentVideoUrl();

    r2_2 getPlaybackState();

    boolean isAnyVideoPlaying();

    r2_2 isInPictureInPicture();

    /**
     * The _f4crTF8 suffix is Kotlin mangling for a value-class parameter. Java callers pass the
     * url as a String.
     */
    boolean isSameVideoPlaying_f4crTF8(String url);

    r2_2 isVideoCasting();

    void registerVideo_f4crTF8(String url);

    void unregisterVideo();

    void updatePictureInPictureState(boolean isInPictureInPicture);

    void updatePlaybackState(VideoState state);

    void updateVideoCastingState(boolean isVideoCasting);
}
