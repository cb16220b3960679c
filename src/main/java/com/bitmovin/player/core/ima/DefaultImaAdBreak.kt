/*
 * Data class for an IMA ad break that serves as both a break config and a scheduled ad break. It
 * can be built from explicit values, from an existing ImaAdBreakConfig, or from a ScheduledAdItem.
 * The item-based constructor derives the config from the item and tag type. It takes the schedule
 * time from the item's updateTime result and computes the fallback index from the item.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.AdBreakImpl

internal data class DefaultImaAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val fallbackTags: Array<AdTag>,
    override val position: String,
    override val skippableAfter: Double?,
    override val tag: AdTag,
    override val currentFallbackIndex: Int?,
    override val ads: List<Ad> = ArrayList(),
) : DefaultImaAdBreakConfig(id, position, skippableAfter, tag, fallbackTags, replaceContentDuration),
    ImaAdBreak,
    AdBreakImpl {

    /**
     * This constructor sets replaceContentDuration to 0.0, uses no fallback tags, sets no skip
     * offset and leaves the fallback index null.
     */
    constructor(
        id: String,
        scheduleTime: Double,
        position: String,
        tag: AdTag,
    ) : this(
        id,
        scheduleTime,
        0.0,
        arrayOf(),
        position,
        null,
        tag,
        null,
    )

    constructor(
        imaAdBreakConfig: ImaAdBreakConfig,
        updateTime: Double,
        currentFallbackIndex: Int?,
    ) : this(
        imaAdBreakConfig.id,
        updateTime,
        imaAdBreakConfig.replaceContentDuration,
        imaAdBreakConfig.fallbackTags,
        imaAdBreakConfig.position,
        imaAdBreakConfig.skippableAfter,
        imaAdBreakConfig.tag,
        currentFallbackIndex,
    )

    constructor(
        scheduledAdItem: ScheduledAdItem,
        updateTime: Double,
        type: AdTagType,
    ) : this(
        DefaultImaAdBreakConfig(scheduledAdItem, type),
        scheduledAdItem.updateTime(updateTime),
        calculateFallbackIndex(scheduledAdItem),
    )

    companion object {
        // A currentIndex of 0 gives null. Any other value is shifted down by one, so a
        // currentIndex of 3 gives fallback index 2.
        private fun calculateFallbackIndex(scheduledAdItem: ScheduledAdItem): Int? {
            return if (scheduledAdItem.currentIndex == 0) null else (scheduledAdItem.currentIndex - 1)
        }
    }
}
