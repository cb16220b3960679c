/*
 * Immutable ad break holding its id, schedule time, ads and an optional duration of replaced
 * content.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.Ad

data class DefaultAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val ads: List<Ad>,
    override val replaceContentDuration: Double?,
) : AdBreakImpl
