/*
 * Applies per-configuration properties to a FrameworkMediaDrm: the preferred Widevine security
 * level, or the Nagra operator vault as a byte array. Neither path throws. A Widevine failure is
 * reported as a DrmSecurityLevelEnforcementFailed category through the listener, and a Nagra
 * failure as a message to the onFailure callback. MediaDrmProvider calls these after creating the
 * drm and returns it even when a property could not be set.
 */
package com.bitmovin.player.core.drm4

import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener

internal object DrmConfigurator {
    fun configureNagra(
        mediaDrm: FrameworkMediaDrm,
        config: NagraConnectConfig,
        onFailure: (String) -> Unit,
    ) {
        mediaDrm.applyNagraOperatorVault(config, onFailure)
    }

    internal fun configureWidevine(
        frameworkMediaDrm: FrameworkMediaDrm,
        drmConfig: WidevineConfig,
        warningCallback: ErrorCategoryListener,
    ) = frameworkMediaDrm
        .applySecurityLevel(drmConfig, warningCallback)

    private fun FrameworkMediaDrm.applySecurityLevel(
        drmConfig: WidevineConfig,
        warningCallback: ErrorCategoryListener,
    ) {
        // A null preferred level leaves the drm's securityLevel property untouched.
        drmConfig.preferredSecurityLevel
            ?.let {
                try {
                    setPropertyString(
                        "securityLevel",
                        it,
                    )
                } catch (ex: Exception) {
                    warningCallback.onCategoryError(
                        ErrorCategory.DrmSecurityLevelEnforcementFailed,
                        "It was not possible to set the DRM security level: $it",
                    )
                    return
                }
            }
    }

    private fun FrameworkMediaDrm.applyNagraOperatorVault(
        config: NagraConnectConfig,
        onFailure: (String) -> Unit,
    ): Unit = try {
        setPropertyByteArray(
            "nagraOpVault",
            config.operatorVault.toByteArray(),
        )
    } catch (ex: Exception) {
        // Any exception from setting the property is caught and replaced by this fixed message.
        onFailure("Failed to configure `nagraOpVault`.")
    }
}
