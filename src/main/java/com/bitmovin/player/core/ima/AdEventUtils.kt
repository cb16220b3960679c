/*
 * Converts the IMA ad carried by an AdEvent into the player's Ad, appends it to the item's break
 * and stores it on the item; a missing event or ad raises a warning and clears the item's ad
 * instead.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.google.ads.interactivemedia.v3.api.AdEvent

internal fun ScheduledAdItem.handleImaAdEvent(event: AdEvent?, onWarning: (PlayerWarningCode, String) -> Unit) {
    if (event?.ad == null) {
        onWarning(
            PlayerWarningCode.InconsistentStateInIma,
            "Illegal nullability of IMA ad in AdEvent",
        )
        setAd(null)
        return
    }

    val internalAd = ImaAdConverter.toInternalAd(event.ad, sourceConfig, onWarning)
    val adBreak = adBreakState.value as AdBreak
    adBreak.addAdToBreak(internalAd)
    setAd(internalAd)
}

private fun AdBreak.addAdToBreak(ad: Ad) {
    // The contains check keeps the same ad from being added to the break twice.
    if (!ads.contains(ad)) {
        try {
            (ads as MutableList<Ad>).add(ad)
        } catch (e: Exception) {
        }
    }
}
