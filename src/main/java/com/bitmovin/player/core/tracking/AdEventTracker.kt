/*
 * Adapts AdPlayer tracking calls to a TrackEventHandler and marks every request as a VAST ad.
 */
package com.bitmovin.player.core.tracking

import adtracker.AdPlayer
import aderror.AdErrorInfo
import com.bitmovin.player.core.macro.ErrorCodeMacro

class AdEventTracker(private val adTracker: TrackEventHandler) : AdPlayer {
    override suspend fun trackError(url: String, errorInfo: AdErrorInfo) {
        // The error code goes into an ErrorCodeMacro that is sent along with the URL.
        adTracker.trackEvent(url, setOf(ErrorCodeMacro(errorInfo.errorCode)), AdType.Vast)
    }

    override suspend fun trackEvent(url: String) {
        adTracker.trackEvent(url = url, adType = AdType.Vast)
    }
}
