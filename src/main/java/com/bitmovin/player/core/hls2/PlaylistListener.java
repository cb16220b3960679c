package com.bitmovin.player.core.hls2;

/**
 * A callback for an HLS playlist item being loaded and for a progress value reported for that
 * item.
 */
public interface PlaylistListener {
    void onPlaylistLoaded(com.bitmovin.media3.exoplayer.hls.playlist.f_2.b_2 item);

    void onPlaylistProgress(com.bitmovin.media3.exoplayer.hls.playlist.f_2.b_2 item, double progress);
}
