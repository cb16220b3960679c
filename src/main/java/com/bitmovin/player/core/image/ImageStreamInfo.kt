/*
 * Holds the attributes of one EXT-X-IMAGE-STREAM-INF tag; name and language are optional.
 */
package com.bitmovin.player.core.image

import com.bitmovin.player.core.util.Resolution

data class ImageStreamInfo(
    val uri: String,
    val bandwidth: Int,
    val codecs: List<String>,
    val resolution: Resolution,
    val name: String?,
    val language: String?
)
