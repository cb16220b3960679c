/*
 * Data class implementing AdBreakImpl: it carries the interface's id, schedule time, replaced
 * content duration and ads, plus an AdBreakSelector held in adBuffet.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.core.ads4.AdBreakImpl

internal data class BitmovinAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val ads: List<Ad>,
    val adBuffet: AdBreakSelector
) : AdBreakImpl
