package com.bitmovin.player.core.R

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParser
import com.bitmovin.player.core.customdata.setAssociatedLanguage

/**
 * Parser of HLS playlists that extends the [HlsPlaylistParser] class from media3 to support bitmovin-specific custom data.
 */
internal class MultivariantPlaylistParser : HlsPlaylistParser {
    /**
     * Creates an instance where parsing continues from the [HlsMultivariantPlaylist] and [HlsMediaPlaylist] loaded
     * from a preceding call to load the playlist.
     *
     * @param multivariantPlaylist     The master playlist on which parsing continues. Cannot be null.
     * @param previousMediaPlaylist The most recently loaded media playlist. Can be null.
     */
    constructor(multivariantPlaylist: HlsMultivariantPlaylist, previousMediaPlaylist: HlsMediaPlaylist?) : super(multivariantPlaylist, previousMediaPlaylist)

    /**
     * Creates an instance that starts from an empty multivariant playlist and no previous media playlist.
     */
    constructor() : this(HlsMultivariantPlaylist.EMPTY, null)

    /**
     * Runs for each variant line parsed, so every variant's format builder gets its associated
     * language from that line.
     */
    override fun bitmovinAdditionalVariantParsing(formatBuilder: Format.Builder, line: String, variableDefinitions: MutableMap<String, String>) {
        // Null when the line has no ASSOC-LANGUAGE attribute; variable references in the value are
        // resolved from variableDefinitions.
        val associatedLanguage = HlsPlaylistParser.parseOptionalStringAttr(
            line,
            AssocLanguagePattern.pattern,
            variableDefinitions,
        )
        // Called even when the value is null, so nothing from another variant line can carry over
        // into this builder.
        setAssociatedLanguage(formatBuilder, associatedLanguage)
    }
}
