/*
 * Exposes player configuration, environment strings (platform, SDK version, integration, package
 * name, user agent), and buffer, time-shift and license settings. Playlist options are the only
 * value the interface lets callers set as well as read.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistOptions;

public interface CacheKey {

    PlayerConfig getPlayerConfig();

    String getPlatform();
    String getSdkVersion();
    String getIntegration();
    String getPackageName();
    String getUserAgent();

    double getMinTimeShiftBufferDepth2();
    double getBufferDuration();
    String getLicenseUrl();
    double getLicenseCheckInterval();
    void setPlaylistOptions(PlaylistOptions playlistOptions);

    PlaylistOptions getPlaylistOptions();

    int getBufferLength();
}
