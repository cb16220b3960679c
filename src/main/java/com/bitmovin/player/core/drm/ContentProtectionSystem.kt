package com.bitmovin.player.core.drm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content protection systems for DRM.
 */
@Serializable
@SerialName("com.bitmovin.player.drm.ContentProtectionSystem")
public enum class ContentProtectionSystem {
    /**
     * Google Widevine.
     */
    @SerialName("widevine")
    Widevine,

    /**
     * Microsoft PlayReady.
     */
    @SerialName("playready")
    Playready,

    /**
     * Clearkey.
     */
    @SerialName("clearkey")
    Clearkey,
}
