/*
 * Ends or waits on scheduled ad items. destroy only sets the item's status to DESTROYED.
 * destroyAndAwait does not change the status: it suspends in awaitReady and then returns the
 * item's current ad break, or null.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads2.awaitReady
import com.bitmovin.player.core.ads2.isTerminal
import com.bitmovin.player.core.ads4.AdBreakImpl

internal fun destroy(adItem: ScheduledAdItem) {
    setDestroyedState(adItem)
}

private fun setDestroyedState(adItem: ScheduledAdItem) {
    adItem.setStatus(AdBreakState.DESTROYED)
}

internal suspend fun destroyAndAwait(adItem: ScheduledAdItem): AdBreakImpl? {
    return destroyAndAwaitInternal(adItem)
}

// Returns the current ad break only if the awaited state is not terminal.
private suspend fun destroyAndAwaitInternal(adItem: ScheduledAdItem): AdBreakImpl? {
    val adBreakState = adItem.awaitReady()

    // The state returned by awaitReady decides the null case, but the break itself is read from
    // adBreakState after the wait.
    return adItem.adBreakState.value.takeUnless { adBreakState.isTerminal }
}
