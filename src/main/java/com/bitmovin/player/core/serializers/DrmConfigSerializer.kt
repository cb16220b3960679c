/*
 * Maps every DrmConfig onto DrmConfigSurrogate before writing and builds a concrete config back
 * from it, so the format only ever sees the surrogate's shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a [DrmConfig] through [DrmConfigSurrogate]; decodes to a [ClearKeyConfig] when
 * ClearKey entries are present and to a [WidevineConfig] otherwise.
 */
object DrmConfigSerializer : KSerializer<DrmConfig> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape matched to what serialize and
     * deserialize actually write.
     */
    override val descriptor = DrmConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DrmConfig) {
        // Any subclass other than ClearKeyConfig is written through its license URL and headers,
        // and it comes back as a WidevineConfig on decode.
        val container = when (value) {
            is ClearKeyConfig -> DrmConfigSurrogate(null, null, value.entries.toList(), value.isLicenseRenewable)
            else -> DrmConfigSurrogate(value.licenseUrl, value.httpHeaders, null, value.isLicenseRenewable)
        }
        encoder.encodeSerializableValue(DrmConfigSurrogate.serializer(), container)
    }

    override fun deserialize(decoder: Decoder): DrmConfig {
        val container = decoder.decodeSerializableValue(DrmConfigSurrogate.serializer())
        val drmConfig = if (container.clearkey != null) {
            ClearKeyConfig(*container.clearkey.toTypedArray())
        } else {
            // Headers become a name-to-value map, so when two headers share a name the later one
            // wins.
            WidevineConfig(container.widevine?.licenseUrl).apply { httpHeaders = container.widevine?.headers?.associateBy({ it.name }, { it.value })?.toMutableMap() }
        }
        // When the flag is absent it is left untouched, so the constructor's default stays.
        container.isLicenseRenewable?.let { drmConfig.isLicenseRenewable = it }
        return drmConfig
    }
}
