/*
 * Supplies the ExoMediaDrm for a UUID. It resolves a FrameworkMediaDrm through the injected
 * UuidResolver, then applies the Widevine or Nagra settings from DrmConfig through
 * DrmConfigurator. When resolving fails, it reports a General category warning and returns A_2(0)
 * instead of throwing.
 */
package com.bitmovin.player.core.drm4

import com.bitmovin.media3.exoplayer.drm.A_2
import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener
import java.util.UUID

internal class MediaDrmProvider(
    private val warningCallback: ErrorCategoryListener,
    private val drmConfigurationErrorCallback: (String) -> Unit,
    private val drmConfig: DrmConfig,
    private val frameworkMediaDrmFactory: UuidResolver,
) : ExoMediaDrm.Provider {

    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        val frameworkMediaDrm = (frameworkMediaDrmFactory
            .resolveForUuid(uuid) as Result<FrameworkMediaDrm>)
            .getOrElse {
                warningCallback.onCategoryError(
                    ErrorCategory.General,
                    "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid",
                )

                // This return leaves acquireExoMediaDrm from inside getOrElse, so no configuration
                // is attempted on the failure path.
                return A_2(0)
            }

        // PlayReady and any other config type return the drm unconfigured. Configuration failures
        // are reported by DrmConfigurator and do not stop the return.
        when (drmConfig) {
            is WidevineConfig -> DrmConfigurator
                .configureWidevine(
                    frameworkMediaDrm,
                    drmConfig,
                    warningCallback,
                )
            is NagraConnectConfig -> DrmConfigurator
                .configureNagra(
                    frameworkMediaDrm,
                    drmConfig,
                    drmConfigurationErrorCallback,
                )
            is PlayReadyConfig -> Unit
            else -> Unit
        }

        return frameworkMediaDrm
    }
}
