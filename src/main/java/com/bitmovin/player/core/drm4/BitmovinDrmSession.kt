/*
 * Extends the media3 DefaultDrmSession with two overridable decisions: whether a key request can
 * be treated as already satisfied without a license request, and whether a failed key renewal
 * request may be retried. The renewal flag is fixed per session at construction and is supplied by
 * BitmovinDrmSessionManager when it creates sessions. The key check depends only on the arguments
 * of each call.
 */
package com.bitmovin.player.core.drm4

import android.os.Looper
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSession
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSession.ProvisioningManager
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSession.ReferenceCountListener
import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.exoplayer.DrmSystemIds
import java.util.HashMap
import java.util.UUID

internal class BitmovinDrmSession(
    uuid: UUID,
    mediaDrm: ExoMediaDrm,
    provisioningManager: ProvisioningManager,
    referenceCountListener: ReferenceCountListener,
    offlineLicenseKeySetId: MutableList<DrmInitData.SchemeData>?,
    initialDrmSessionForClearSamples: Int,
    playClearSamplesWithoutKeys: Boolean,
    isPlaceHolderSession: Boolean,
    offlineMode: ByteArray?,
    keyRequestParameters: HashMap<String, String>,
    callback: MediaDrmCallback,
    playbackLooper: Looper,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    playerId: PlayerId,
    private val allowKeyRenewalRetry: Boolean,
) : DefaultDrmSession(
    uuid,
    mediaDrm,
    provisioningManager,
    referenceCountListener,
    offlineLicenseKeySetId,
    initialDrmSessionForClearSamples,
    playClearSamplesWithoutKeys,
    isPlaceHolderSession,
    offlineMode,
    keyRequestParameters,
    callback,
    playbackLooper,
    loadErrorHandlingPolicy,
    playerId,
) {
    override fun bitmovinHasKeysWithoutKeyRequest(
        mode: Int,
        uuid: UUID,
        keyRequest: ExoMediaDrm.KeyRequest?,
    ): Boolean {
        // Keys count as available without a license request only in mode 1 for the [DrmSystemIds.uuid] scheme,
        // when the request type is 3 or the request data is the very dummy challenge array.
        return canUseKeysWithoutRequest(mode, uuid, keyRequest)
    }

    /**
     * A null key request always yields false, because the safe call gives null and null == true is
     * false.
     */
    private fun canUseKeysWithoutRequest(
        mode: Int,
        uuid: UUID,
        keyRequest: ExoMediaDrm.KeyRequest?,
    ) = keyRequest?.canUseKeysWithoutRequest(mode, uuid) == true

    /**
     * All conditions must hold, so mode 2 returns false even when requestType is 3. Equality on
     * ByteArray is by reference, so a copy with the same contents fails the data test.
     */
    private fun ExoMediaDrm.KeyRequest.canUseKeysWithoutRequest(mode: Int, uuid: UUID) =
        mode == 1 &&
            (DrmSystemIds.uuid == uuid) &&
            (requestType == 3 || DrmChallengeProvider.challengeBytes == data)

    /**
     * Returns the constructor flag unchanged for every renewal, with no per-request logic.
     */
    override fun bitmovinAllowKeyRenewalRequestRetry() = allowKeyRenewalRetry
}
