/*
 * Supplies eight values, one for each of the Engine, Loader, Buffer, Drm, Subtitle, Analytics, Ads
 * and Network providers. Each provider calls its matching method on a PlayerModule it holds. Every
 * method here returns null, and none of those providers checks for null, so get() on any of them
 * yields null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.audio.CastAudioTrackSync;
import com.bitmovin.player.core.cast.CastPlaybackCoordinator;
import com.bitmovin.player.core.cast.CastPlaylistLoader;
import com.bitmovin.player.core.cast.CastSourcesManager;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.source2.CastPlaybackAdapter;
import com.bitmovin.player.core.source2.PlaybackService;
import com.bitmovin.player.core.subtitle2.CastSubtitleSync;

public final class PlayerModule {
    public final CastSourcesManager provideEngine() {
        return null;
    }

    public final CastPlaybackCoordinator provideLoader() {
        return null;
    }

    public final PlaybackService provideBuffer() {
        return null;
    }

    public final LiveTimeSource provideDrm() {
        return null;
    }

    public final CastPlaybackAdapter provideSubtitles() {
        return null;
    }

    public final CastAudioTrackSync provideAnalytics() {
        return null;
    }

    public final CastSubtitleSync provideAds() {
        return null;
    }

    public final CastPlaylistLoader provideNetwork() {
        return null;
    }
}
