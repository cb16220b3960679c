/*
 * Wraps the callback-based AdBreakPlayer.play in a suspend call that returns the PlayoutResult
 * passed to onAdFinished.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.ads4.LinearAdModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun requestAdSourceSuspending(
    videoAdPlayer: AdBreakPlayer,
    ad3: LinearAdModel,
    onAdStart: () -> Unit,
): PlayoutResult {
    // Stays suspended until onAdFinished fires; onAdStart is forwarded unchanged.
    return suspendCoroutine { continuation ->
        videoAdPlayer.play(
            ad3 = ad3,
            onAdStart = onAdStart,
            onAdFinished = { continuation.resume(it) },
        )
    }
}
