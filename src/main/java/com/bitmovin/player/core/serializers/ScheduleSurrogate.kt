/*
 * Holds an untyped schedule list, which is encoded by ScheduleSurrogateSerializer.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.Serializable

@Serializable(with = ScheduleSurrogateSerializer::class)
data class ScheduleSurrogate(
    val schedule: List<*>,
)
