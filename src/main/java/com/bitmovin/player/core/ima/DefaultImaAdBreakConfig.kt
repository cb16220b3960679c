/*
 * Describes one IMA ad break, either from explicit values or derived from a scheduled ad item and
 * a tag type. The derived form always leaves skippableAfter null and reads everything else from
 * the item's current ad break and ad item state.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import kotlin.time.DurationUnit

internal open class DefaultImaAdBreakConfig(
    override val id: String,
    override val position: String,
    override val skippableAfter: Double?,
    override val tag: AdTag,
    override val fallbackTags: Array<AdTag>,
    override val replaceContentDuration: Double?,
) : ImaAdBreakConfig {

    /**
     * Casts the item's state values to AdBreakImpl and InternalAdItem, so other types fail with a
     * ClassCastException. The primary tag maps the source at currentIndex with the given type. The
     * replacement duration is converted to seconds, e.g. 90 seconds gives 90.0, and stays null
     * when none is scheduled.
     */
    constructor(scheduledAdItem: ScheduledAdItem, type: AdTagType) : this(
        (scheduledAdItem.adBreakState.value as AdBreakImpl).id,
        (scheduledAdItem.adItemState.value as InternalAdItem).position,
        null,
        AdTagMapper.toAdTag(
            (scheduledAdItem.adItemState.value as InternalAdItem).sources.get(
                scheduledAdItem.currentIndex,
            ) as SourceConfig2,
            type,
        ),
        AdTagMapper.getAdTags(scheduledAdItem),
        (scheduledAdItem.adItemState.value as InternalAdItem).scheduling.replaceContentDuration
            ?.toDouble(DurationUnit.SECONDS),
    )
}
