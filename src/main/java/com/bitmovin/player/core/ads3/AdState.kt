/*
 * Pairs an ad break with its adItem and an optional AdHolder, which defaults to null.
 */
package com.bitmovin.player.core.ads3

import Kk.r2_2

import com.bitmovin.player.api.advertising.AdBreak

internal data class AdState(
    val adBreak: AdBreak,
    val adItem: r2_2,
    val adHolder: AdHolder? = null
)
