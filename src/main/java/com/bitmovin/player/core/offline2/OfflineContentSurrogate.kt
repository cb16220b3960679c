package com.bitmovin.player.core.offline2

import com.bitmovin.player.api.source.SourceConfig

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Minimal [OfflineContent] wrapper which only holds the bare serializable internals
 *
 * Holds all data which needs to be persisted for recreating [OfflineContent] objects
 */
@Serializable
@SerialName("com.bitmovin.player.offline.persistence.OfflineContentSurrogate")
internal data class OfflineContentSurrogate(
    val version: Int = 0,
    val contentId: String,
    val rootFolder: String,
    @Contextual
    val sourceConfig: SourceConfig,
    val parceledCallbacks: ParceledOfflineContentCallbacks,
)
