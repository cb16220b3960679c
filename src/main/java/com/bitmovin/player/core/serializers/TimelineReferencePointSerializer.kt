/*
 * Maps TimelineReferencePoint to the lowercase string "start" or "end" and back. Decoding matches
 * those exact strings. Any other string, including one that differs only in case, yields Start.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimelineReferencePointSerializer : KSerializer<TimelineReferencePoint> {
    /**
     * Declared as a getter, so each access builds a new primitive string descriptor named after
     * the class's simple name.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(TimelineReferencePoint::class.simpleName!!, PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: TimelineReferencePoint) {
        encoder.encodeString(
            when (value) {
                TimelineReferencePoint.Start -> "start"
                TimelineReferencePoint.End -> "end"
            }
        )
    }

    override fun deserialize(decoder: Decoder): TimelineReferencePoint = when (decoder.decodeString()) {
        "end" -> TimelineReferencePoint.End
        "start" -> TimelineReferencePoint.Start
        else -> TimelineReferencePoint.Start
    }
}
