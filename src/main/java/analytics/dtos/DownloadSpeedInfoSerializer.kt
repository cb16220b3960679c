package analytics.dtos

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in annotation is needed because this object relies on internal kotlinx.serialization
 * types such as GeneratedSerializer and PluginGeneratedSerialDescriptor.
 */
@InternalSerializationApi
object DownloadSpeedInfoSerializer : GeneratedSerializer<DownloadSpeedInfo> {
    /**
     * The seven elements are each added with the optional flag set to true, so input may omit any
     * of them. Their insertion order fixes the indices 0 to 6 that childSerializers and
     * deserialize rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.analytics.dtos.DownloadSpeedInfo", this, 7).also {
        it.addElement("segmentsDownloadCount", true)
        it.addElement("segmentsDownloadSize", true)
        it.addElement("segmentsDownloadTime", true)
        it.addElement("avgDownloadSpeed", true)
        it.addElement("maxDownloadSpeed", true)
        it.addElement("minDownloadSpeed", true)
        it.addElement("avgTimeToFirstByte", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The serializers are listed in element-index order: the count is an Int, size and time
        // are Longs, and the four speed and first-byte values are nullable Floats, matching the
        // decode calls below.
        return arrayOf<KSerializer<*>>(IntSerializer, LongSerializer, LongSerializer, FloatSerializer.nullable, FloatSerializer.nullable, FloatSerializer.nullable, FloatSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): DownloadSpeedInfo {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var avgDownloadSpeed: Float? = null
        var maxDownloadSpeed: Float? = null
        var minDownloadSpeed: Float? = null
        var segmentsDownloadCount = 0
        // This holds one presence bit per element index, with bit n set once element n is decoded.
        // For example, input carrying only segmentsDownloadCount and maxDownloadSpeed gives 0x01
        // or 0x10 = 0x11.
        var bitField0 = 0
        // The loop flag stays nonzero until the decoder signals that the structure has ended.
        var elementsToDecode = 1

        var segmentsDownloadSize = 0L
        var segmentsDownloadTime = 0L
        var avgTimeToFirstByte: Float? = null
        // Elements can arrive in any order. If an index repeats, the later value overwrites the
        // earlier one and its bit simply stays set.
        while (elementsToDecode != 0) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    segmentsDownloadCount = compositeDecoder.decodeIntElement(descriptor, 0)
                    bitField0 = bitField0 or 0x00000001
                }
                1 -> {
                    segmentsDownloadSize = compositeDecoder.decodeLongElement(descriptor, 1)
                    bitField0 = bitField0 or 0x00000002
                }
                2 -> {
                    segmentsDownloadTime = compositeDecoder.decodeLongElement(descriptor, 2)
                    bitField0 = bitField0 or 0x00000004
                }
                3 -> {
                    avgDownloadSpeed = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 3, deserializer = FloatSerializer, previousValue = avgDownloadSpeed)
                    bitField0 = bitField0 or 0x00000008
                }
                4 -> {
                    maxDownloadSpeed = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = FloatSerializer, previousValue = maxDownloadSpeed)
                    bitField0 = bitField0 or 0x00000010
                }
                5 -> {
                    minDownloadSpeed = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = FloatSerializer, previousValue = minDownloadSpeed)
                    bitField0 = bitField0 or 0x00000020
                }
                6 -> {
                    avgTimeToFirstByte = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = FloatSerializer, previousValue = avgTimeToFirstByte)
                    bitField0 = bitField0 or 0x00000040
                }
                -1 -> elementsToDecode = 0
                else -> throw UnknownFieldException(index)
            }
        }
        // This closes the structure opened by beginStructure; the two calls must pair up so the
        // decoder finishes the object.
        compositeDecoder.endStructure(descriptor)
        // Elements absent from the input keep the defaults set above: 0, 0L or null. The presence
        // mask is passed as seen1 alongside the values.
        return DownloadSpeedInfo(seen1 = bitField0, segmentsDownloadCount = segmentsDownloadCount, segmentsDownloadSize = segmentsDownloadSize, segmentsDownloadTime = segmentsDownloadTime, avgDownloadSpeed = avgDownloadSpeed, maxDownloadSpeed = maxDownloadSpeed, minDownloadSpeed = minDownloadSpeed, avgTimeToFirstByte = avgTimeToFirstByte)
    }

    override fun serialize(encoder: Encoder, value: DownloadSpeedInfo) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Writing the fields is delegated to DownloadSpeedInfo.write$Self. It must run between
        // beginStructure and endStructure so that its output lands inside this structure.
        DownloadSpeedInfo.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * The empty array reports that no type-parameter serializers are needed.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
