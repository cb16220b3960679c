package com.bitmovin.player.core.ima

import com.bitmovin.player.core.ads2.ScheduledAdItem

/**
 * Use to add some extra data to the AdRequest context.
 */
data class AdsRequestUserContext(
    val scheduledAdItem: ScheduledAdItem,
    val requestStartTime: Long = System.currentTimeMillis(),
)
