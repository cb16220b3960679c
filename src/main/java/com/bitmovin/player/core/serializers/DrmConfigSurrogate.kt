/*
 * Shapes DRM settings for serialization: the @Transient constructor values are never written
 * directly, only through the derived widevine and clearkey properties alongside
 * isLicenseRenewable.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigSurrogate")
internal data class DrmConfigSurrogate(
    @Transient
    private val licenseUrl: String? = null,
    @Transient
    private val httpHeaders: Map<String, String>? = null,
    @Transient
    private val clearKeyConfigEntries: List<ClearKeyConfigEntry>? = null,
    val isLicenseRenewable: Boolean? = null
) {
    // Widevine settings are only built when no ClearKey entries are given.
    val widevine: DrmConfigContainer? = if (clearKeyConfigEntries == null) {
        // Each header map entry becomes one HttpHeader; a null map stays null.
        DrmConfigContainer(licenseUrl, httpHeaders?.map { HttpHeader(it.key, it.value) })
    } else null

    /**
     * Each entry is written with ClearKeyConfigEntrySerializer.
     */
    val clearkey: List<@Serializable(with = ClearKeyConfigEntrySerializer::class) ClearKeyConfigEntry>? =
        clearKeyConfigEntries
}
