/*
 * Describes one scheduled ad item through its candidate sources and its scheduling and playback
 * options.
 */
package com.bitmovin.player.core.ads4

import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * By default an item plays pre-roll, replaces no content, and gets a random UUID as its id.
 */
data class InternalAdItem(
    val sources: List<SourceConfig2>,
    val position: String = "pre",
    val replaceContentDuration: Duration = Duration.Fixed(0.0.toDuration(DurationUnit.SECONDS)),
    val preloadOffset: Double = 0.0,
    val discardAfterPlayback: Boolean = true,
    val playOnSeekedOver: Boolean = true,
    val skipPolicy: AdKind? = null,
    val playoutLimit: Double? = null,
    val id: String = UUID.randomUUID().toString(),
)
