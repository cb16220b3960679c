package com.bitmovin.player.core.impression

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class ImpressionCallData(
    /**
     * Impressions version.
     */
    val version: String = "3.139.0",
    /**
     * Impressions domain.
     */
    val domain: String,
    /**
     * Impressions key.
     */
    val key: String,
    /**
     * UTC timestamp, serialized as `timestamp`. May be `null`.
     */
    @SerialName("timestamp")
    val utcTimestamp: Long? = null,
    /**
     * Impressions platform.
     */
    val platform: String,
    /**
     * Impressions type.
     */
    val type: String,
    /**
     * Indicates if the [ImpressionCallData] represents a stored Impression call. Not serialized.
     */
    @Transient
    val isStoredImpression: Boolean = false,
)
