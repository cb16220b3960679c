/*
 * Describes a thumbnail source as either a WebVTT URL or a base URI with untyped playlists.
 */
package com.bitmovin.player.core.thumbnail

sealed class ThumbnailPlaylist private constructor() {
    data class WebVtt(val url: String): ThumbnailPlaylist()
    data class ImageMediaPlaylist(val baseUri: String, val playlists: List<*>): ThumbnailPlaylist()
}
