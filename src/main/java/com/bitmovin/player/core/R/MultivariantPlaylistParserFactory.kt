package com.bitmovin.player.core.R

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory

/**
 * Factory for creating a [MultivariantPlaylistParser] instance.
 */
internal class MultivariantPlaylistParserFactory : HlsPlaylistParserFactory {
    /**
     * Creates a [MultivariantPlaylistParser] instance.
     *
     * @return The created instance.
     */
    override fun createPlaylistParser(): MultivariantPlaylistParser {
        // Starts from HlsMultivariantPlaylist.EMPTY with no previous media playlist, through the
        // no-argument constructor.
        return MultivariantPlaylistParser()
    }

    /**
     * Creates a [MultivariantPlaylistParser] instance.
     *
     * @param multivariantPlaylist     The master playlist to use in the parser. Cannot be null.
     * @param previousMediaPlaylist The most recently loaded media playlist. Can be null.
     * @return The created instance.
     */
    override fun createPlaylistParser(multivariantPlaylist: HlsMultivariantPlaylist, previousMediaPlaylist: HlsMediaPlaylist?): MultivariantPlaylistParser {
        // Both overloads return the custom parser, so every parser from this factory applies the
        // ASSOC-LANGUAGE hook.
        return MultivariantPlaylistParser(multivariantPlaylist, previousMediaPlaylist)
    }
}
