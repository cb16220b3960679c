/*
 * Serializable flat record of date range metadata fields, encoded and decoded by the serializer
 * the plugin generates.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.Serializable

@Serializable
internal data class DateRangeMetadataSurrogate(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
    val type: String,
)
