/*
 * Converts SourceEvent.AudioChanged to and from any kotlinx.serialization format as a two-element
 * structure: "sourceAudio" holds oldAudioTrack and "targetAudio" holds newAudioTrack. The
 * descriptor fixes the names and the indices 0 and 1 that both serialize and deserialize depend
 * on, so reordering the addElement calls would swap the two tracks. AudioTrack itself is resolved
 * through a contextual serializer, so the format's SerializersModule must supply one for
 * AudioTrack.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.KSerializer

/**
 * The opt-ins are needed because the descriptor class and throwMissingFieldException used below
 * belong to the library's internal API.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
public object AudioChangedSerializer : KSerializer<SourceEvent.AudioChanged> {
    /**
     * Both elements are registered as non-optional. That is why deserialize demands that each key
     * be present, even though its value may be null.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioChanged", null, 2).apply {
            addElement("sourceAudio", false)
            addElement("targetAudio", false)
        }

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.event.SourceEvent.AudioChanged) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // ContextualSerializer with a null fallback looks up AudioTrack's serializer in the
        // encoder's module at call time, and fails if none is registered.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.media.audio.AudioTrack::class, null, emptyArray()), value.oldAudioTrack)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.media.audio.AudioTrack::class, null, emptyArray()), value.newAudioTrack)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.event.SourceEvent.AudioChanged {
        // Bit 0 records that sourceAudio was read and bit 1 that targetAudio was read; an element
        // decoded as null still sets its bit.
        val bitMask0 = intArrayOf(0)
        var localsourceAudio: com.bitmovin.player.api.media.audio.AudioTrack? = null
        var localtargetAudio: com.bitmovin.player.api.media.audio.AudioTrack? = null
        
        
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                0 -> {
                    // Passing the current local as previousValue lets a format merge a repeated
                    // key into the earlier value.
                    localsourceAudio = decoder.decodeNullableSerializableElement(descriptor, idx, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.media.audio.AudioTrack::class, null, emptyArray()), localsourceAudio)
                    bitMask0[0] = bitMask0[0] or (1 shl 0)
                }
                1 -> {
                    localtargetAudio = decoder.decodeNullableSerializableElement(descriptor, idx, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.media.audio.AudioTrack::class, null, emptyArray()), localtargetAudio)
                    bitMask0[0] = bitMask0[0] or (1 shl 1)
                }
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        // Mask 3 covers both required bits. For example, input with only sourceAudio gives mask 1,
        // and 3 and 1 is 1, not 3, so the missing-field exception is thrown.
        if (3 != (3 and bitMask0[0])) kotlinx.serialization.internal.throwMissingFieldException(bitMask0[0], 3, descriptor)
        return com.bitmovin.player.api.event.SourceEvent.AudioChanged(localsourceAudio, localtargetAudio)
    }
}
