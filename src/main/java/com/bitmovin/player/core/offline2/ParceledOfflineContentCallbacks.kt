package com.bitmovin.player.core.offline2

import com.bitmovin.player.util.ParcelUtil

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Returnable wrapper/holder for serializable data, which is finally holding a parceled [OfflineContentCallbacks]
 */
@JvmInline
@Serializable
@SerialName("com.bitmovin.player.offline.persistence.ParceledOfflineContentCallbacks")
internal value class ParceledOfflineContentCallbacks(
    val data: ByteArray,
) {
    /**
     * Stores the marshalled parcel bytes; they can only be read back with the matching
     * OfflineContentCallbacks creator.
     */
    constructor(offlineContentCallbacks: OfflineContentCallbacks) : this(ParcelUtil.marshall(offlineContentCallbacks))
}
