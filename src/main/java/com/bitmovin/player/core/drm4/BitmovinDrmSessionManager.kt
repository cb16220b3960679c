/*
 * Replaces the sessions created by media3's DefaultDrmSessionManager with BitmovinDrmSession
 * instances, so each one carries the allowKeyRenewalRetry flag. The Builder keeps every setting of
 * the base builder and adds that flag. build passes all of them into this manager, and the manager
 * hands the flag to each session from its bitmovinCreateDrmSession override. The flag must be set
 * on the builder before build, since the manager stores the value it received and has no way to
 * change it later.
 */
package com.bitmovin.player.core.drm4

import android.os.Looper
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSession.ProvisioningManager
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSession.ReferenceCountListener
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.util.HashMap
import java.util.UUID

internal class BitmovinDrmSessionManager(
    uuid: UUID,
    exoMediaDrmProvider: ExoMediaDrm.Provider,
    callback: MediaDrmCallback,
    keyRequestParameters: HashMap<String, String>,
    multiSession: Boolean,
    useDrmSessionsForClearContentTrackTypes: IntArray,
    playClearSamplesWithoutKeys: Boolean,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    sessionKeepaliveMs: Long,
    private val allowKeyRenewalRetry: Boolean,
) : DefaultDrmSessionManager(
    uuid,
    exoMediaDrmProvider,
    callback,
    keyRequestParameters,
    multiSession,
    useDrmSessionsForClearContentTrackTypes,
    playClearSamplesWithoutKeys,
    loadErrorHandlingPolicy,
    sessionKeepaliveMs,
) {
    /**
     * Every argument is forwarded by position, so the order must match the BitmovinDrmSession
     * constructor. The ByteArray named mode here lands in that constructor's offlineMode
     * parameter.
     */
    override fun bitmovinCreateDrmSession(
        uuid: UUID,
        mediaDrm: ExoMediaDrm,
        provisioningManager: ProvisioningManager,
        referenceCountListener: ReferenceCountListener,
        offlineLicenseKeySetId: MutableList<DrmInitData.SchemeData>?,
        initialDrmSessionForClearSamples: Int,
        playClearSamplesWithoutKeys: Boolean,
        isPlaceholderSession: Boolean,
        mode: ByteArray?,
        keyRequestParameters: HashMap<String, String>,
        callback: MediaDrmCallback,
        playbackLooper: Looper,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playerId: PlayerId,
    ): BitmovinDrmSession {
        return BitmovinDrmSession(
            uuid,
            mediaDrm,
            provisioningManager,
            referenceCountListener,
            offlineLicenseKeySetId,
            initialDrmSessionForClearSamples,
            playClearSamplesWithoutKeys,
            isPlaceholderSession,
            mode,
            keyRequestParameters,
            callback,
            playbackLooper,
            loadErrorHandlingPolicy,
            playerId,
            allowKeyRenewalRetry,
        )
    }

    class Builder : DefaultDrmSessionManager.Builder() {
        /**
         * Defaults to false, so managers built without calling the setter never allow renewal
         * retries.
         */
        private var allowKeyRenewalRetry: Boolean = false

        /**
         * Returns this builder so the call can be chained.
         */
        fun setAllowKeyRenewalRetry(allowKeyRenewalRetry: Boolean): Builder {
            this.allowKeyRenewalRetry = allowKeyRenewalRetry
            return this
        }

        /**
         * The declared return type is the base manager, but the object is always a
         * BitmovinDrmSessionManager. All other settings come from the fields the base builder
         * collected.
         */
        override fun build(mediaDrmCallback: MediaDrmCallback): DefaultDrmSessionManager {
            return BitmovinDrmSessionManager(
                uuid,
                exoMediaDrmProvider,
                mediaDrmCallback,
                keyRequestParameters,
                multiSession,
                useDrmSessionsForClearContentTrackTypes,
                playClearSamplesWithoutKeys,
                loadErrorHandlingPolicy,
                sessionKeepaliveMs,
                allowKeyRenewalRetry,
            )
        }
    }
}
