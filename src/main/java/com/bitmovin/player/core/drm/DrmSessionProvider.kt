/*
 * Builds media3 DRM session managers for sources and for license fetches, caching them in the
 * registry when sessions should be kept alive. createDrmSessionManager chooses a path from the
 * source's DRM config: keep-alive configs go through the mutex-guarded reuse path, other configs
 * get a fresh manager, and sources without DRM get DRM_UNSUPPORTED. fetchLicense always takes the
 * reuse path. Both paths end in buildDrmSession, which picks a MediaDrmCallback by config type and
 * sets up a BitmovinDrmSessionManager from the player's tweaks config.
 */
package com.bitmovin.player.core.drm

import android.annotation.SuppressLint
import android.content.Context
import app.dispatch5.f0_2
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.core.R
import com.bitmovin.player.core.datasource.createSourceEmitter
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener
import com.bitmovin.player.core.deficiency.toSourceWarningCode
import com.bitmovin.player.core.drm3.DrmLicenseHelper
import com.bitmovin.player.core.drm4.BitmovinDrmSessionManager
import com.bitmovin.player.core.drm4.ClearKeyMediaDrmCallback
import com.bitmovin.player.core.drm4.MediaDrmProvider
import com.bitmovin.player.core.drm4.UuidResolver
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.network2.MetricsHttpDataSource.RequestListener
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.ManagedSource
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@SuppressLint("UnsafeOptInUsageError")
internal class DrmSessionProvider(
    private val drmSessionManagerCache: DrmSessionManagerRegistry,
    private val context: Context,
    private val configService: CacheKey,
    private val eventEmitter: PlayerEventSource,
    private val frameworkMediaDrmFactory: UuidResolver,
) : DrmLicenseLoader {

    /**
     * Holds the cache lookup and the registration as one step, so two concurrent callers with the
     * same config cannot both miss the cache and each register a manager.
     */
    private val mutex = Mutex()

    /**
     * Only createDrmSessionManager assigns this; managers returned by fetchLicense are not exposed
     * through drmSessionManager.
     */
    private var currentSession: DrmSessionManager? = null
    override val drmSessionManager: DrmSessionManager?
        get() = currentSession

    override fun createDrmSessionManager(source: ManagedSource): DrmSessionManager {
        val drmConfig = source.config.drmConfig

        // The subject is a nullable Boolean, so the null branch covers a source with no DRM config
        // at all.
        val sessionManager = when (drmConfig?.shouldKeepDrmSessionsAlive) {
            true ->
                runBlocking {
                    reuseOrCreateSession(drmConfig) {
                        buildSession(source)
                    }
                }
            false -> buildSession(source)
            null -> DrmSessionManager.DRM_UNSUPPORTED
        }

        // DRM_UNSUPPORTED is stored as well, so drmSessionManager always reflects the latest call.
        currentSession = sessionManager
        return sessionManager
    }

    /**
     * Builds without an offline license key, and shares the cache with keep-alive sources, so a
     * matching config can return a manager a source already created.
     */
    override suspend fun fetchLicense(
        config: DrmConfig,
        listener: RequestListener?,
        errorListener: ErrorCategoryListener,
        warnListener: (String) -> Unit,
        defaultHttpNetworkEngine: NetworkEngine?,
    ): DrmSessionManager {
        return reuseOrCreateSession(config) {
            buildDrmSession(
                config,
                null,
                listener,
                errorListener,
                warnListener,
                defaultHttpNetworkEngine,
            )
        }
    }

    private suspend fun reuseOrCreateSession(
        config: DrmConfig,
        createSession: () -> DefaultDrmSessionManager,
    ): DrmSessionManager {
        mutex.withLock {
            var sessionManager = drmSessionManagerCache.getSessionManager(config)
            // An info event is emitted on every call, whether or not a manager is reused.
            eventEmitter.emit(
                PlayerEvent.Info(
                    when (sessionManager) {
                        null -> "No DRM session to reuse, creating new one."
                        else -> "Reusing DRM session."
                    },
                ),
            )

            if (sessionManager == null) {
                // New managers are wrapped in TrackingDrmSessionManager before registration, so
                // later calls with a matching config get that same wrapper back and createSession
                // is not invoked.
                sessionManager = TrackingDrmSessionManager(createSession.invoke()).also {
                    drmSessionManagerCache.registerSessionManager(config, it)
                }
            }

            return sessionManager
        }
    }

    private fun buildSession(source: ManagedSource): DefaultDrmSessionManager {
        // Both callers reach this only on the true or false branch, where drmConfig is non-null.
        val drmConfig = source.config.drmConfig!!
        val sourceConfig = source.config
        val offlineSourceConfig = sourceConfig as? OfflineSourceConfig

        // ErrorCategoryListener reports go out as source warnings, while plain-message reports are
        // emitted as DrmConfigurationFailed source errors.
        return buildDrmSession(
            drmConfig,
            offlineLicenseKey = offlineSourceConfig?.drmId,
            createSourceEmitter(source.eventEmitter),
            source::warn,
            source::error,
            source.config.networkConfig.engine,
        )
    }

    private fun buildDrmSession(
        config: DrmConfig,
        offlineLicenseKey: ByteArray?,
        listener: RequestListener?,
        errorListener: ErrorCategoryListener,
        warnListener: (String) -> Unit,
        defaultHttpNetworkEngine: NetworkEngine?,
    ): DefaultDrmSessionManager {
        // Create a media drm callback for the given config.
        val drmCallback = createDrmCallback(errorListener, config, listener, defaultHttpNetworkEngine)

        return BitmovinDrmSessionManager
            .Builder()
            .setAllowKeyRenewalRetry(configService.playerConfig.tweaksConfig.enableDrmLicenseRenewRetry)
            .setUuidAndExoMediaDrmProvider(
                config.uuid,
                MediaDrmProvider(errorListener, warnListener, config, frameworkMediaDrmFactory),
            ).apply {
                val tweaksConfig = configService.playerConfig.tweaksConfig
                // Either tweak turns on DRM sessions for clear video and audio tracks.
                if (tweaksConfig.useDrmSessionForClearPeriods || tweaksConfig.useDrmSessionForClearSources) {
                    setUseDrmSessionsForClearContent(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)
                }
            }
            .setMultiSession(true)
            .build(drmCallback)
            .apply {
                // With an offline key set id, MODE_PLAYBACK restores keys from that stored set.
                offlineLicenseKey?.let {
                    setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it)
                    eventEmitter.emit(PlayerEvent.Info("Using offline license key for playback."))
                }
            }
    }

    private fun createDrmCallback(
        errorListener: ErrorCategoryListener,
        config: DrmConfig,
        requestListener: RequestListener?,
        defaultHttpNetworkEngine: NetworkEngine?,
    ): MediaDrmCallback {
        // ClearKey is handled by its own callback; Widevine, NagraConnect and PlayReady share the
        // HTTP license helper; any other config type throws UnsupportedDrmException.
        return when (config) {
            is ClearKeyConfig -> {
                // Create and return a ClearKey specific drm callback implementation.
                ClearKeyMediaDrmCallback(config)
            }
            is WidevineConfig, is NagraConnectConfig, is PlayReadyConfig -> {
                // The user agent is built from the app name resource on every callback creation.
                val userAgent = f0_2.getUserAgent(context, context.getString(R.string.app_name))
                DrmLicenseHelper.createDrmCallback(
                    config,
                    userAgent,
                    requestListener,
                    configService.playerConfig,
                    errorListener,
                    defaultHttpNetworkEngine,
                )
            }
            else -> throw UnsupportedDrmException(1)
        }
    }
}

private fun ManagedSource.warn(code: ErrorCategory, message: String) {
    eventEmitter.emit(SourceEvent.Warning(code.toSourceWarningCode(), message))
}

private fun ManagedSource.error(message: String) {
    eventEmitter.emit(SourceEvent.Error(SourceErrorCode.DrmConfigurationFailed, message))
}
