package fr.zenrevan.nrj.player;

import android.media.AudioTrack;
import android.os.SystemClock;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's audio track takes all it is given at once and reports it played at once, so an
 * episode ends as soon as it is written; a device's plays it at its sample rate. This one reports
 * played only what the clock has let it play while playing: an episode lasts its length of the
 * test's clock, as on a device. For the shadows of a test class whose episodes must not end
 * before the main thread has answered the player's events.
 */
@Implements(AudioTrack.class)
public class ClockedAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long playedFrames;
    private long lastMs = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        lastMs = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.uptimeMillis();
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && lastMs >= 0) playedFrames += (now - lastMs) * track.getSampleRate() / 1000;
        lastMs = now;
        playedFrames = Math.min(playedFrames, super.getPlaybackHeadPosition());
        return (int) playedFrames;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedFrames = 0;
    }
}
