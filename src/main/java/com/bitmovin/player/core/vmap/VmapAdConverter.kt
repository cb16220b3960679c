/*
 * Walks the ad breaks of a resolved VMAP in order and turns each usable one into a
 * ScheduledAdItem, using AdSourceMapper for sources, ids and types. A break with neither an ad tag
 * URI nor VAST data is skipped after a Warning event is emitted. The result can therefore be
 * shorter than the input, but it keeps the input order.
 */
package com.bitmovin.player.core.vmap

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import vmapresolver.ResolvedAd

/**
 * Converts the ad breaks of a VMAP document into scheduled ad items.
 */
internal class VmapAdConverter(
    private val eventEmitter: PlayerEventSource,
    private val timeService: LatencySynchronizer,
) {

    fun toAdBreaks(vmap: ResolvedAd, originalAdSource: SourceConfig): List<ScheduledAdItem> {
        val adBreaks = mutableListOf<ScheduledAdItem>()

        // An ad tag URI wins over VAST data when both are present. VAST data is used only when no
        // tag source was built.
        vmap.adBreaks.forEach { vmapAdBreak ->
            val adSource = vmapAdBreak.source?.let { adSource ->
                val tagSource = adSource.adTagUri?.let { AdSourceMapper.toAdTagSource(it, originalAdSource) }
                tagSource ?: adSource.vastAdData?.let { AdSourceMapper.toVastSource(it, originalAdSource) }
            }
            if (adSource == null) {
                eventEmitter.emit(
                    PlayerEvent.Warning(
                        code = PlayerWarningCode.AdvertisingGeneral,
                        message = "Ignoring VMAP ad break, as it does not contain an ad tag nor VAST data.",
                    )
                )
            } else {
                // The item id is the offset string, so two breaks at the same offset share an id.
                // adType and the IMA flag come from the original config, not from the break, and
                // an AdOpportunity offset throws here.
                adBreaks.add(
                    ScheduledAdItem(
                        adItem = InternalAdItem(
                            sources = lazyOf(adSource),
                            id = AdSourceMapper.toOffsetString(vmapAdBreak.timeOffset),
                        ),
                        adType = AdSourceMapper.toSourceType(originalAdSource),
                        adSource = AdSourceMapper.toAdSource(vmapAdBreak, timeService.getDuration(),
                            isIma = originalAdSource is SourceConfig.ImaSource)
                    )
                )
            }
        }

        return adBreaks
    }
}
