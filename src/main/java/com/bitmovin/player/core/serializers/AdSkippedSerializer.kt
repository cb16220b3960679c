@file:UseContextualSerialization(Ad::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UseContextualSerialization

/**
 * Generated serializer for the external AdSkipped event; its optional ad is looked up
 * contextually, falling back to the polymorphic serializer.
 */
@Serializer(forClass = PlayerEvent.AdSkipped::class)
object AdSkippedSerializer : KSerializer<PlayerEvent.AdSkipped>
