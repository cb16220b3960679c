package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.SeekedOverContext

/**
 * Of the items passing [isSourceSkippable], keeps only the first one that plays when seeked over
 * (or none); if no item passes, returns [adItems] unchanged.
 */
internal class FirstLoadableAdFilter : AdSeekFilter {

    override fun filterAdItems(
        adItems: List<AdState>,
        seekedOverContext: SeekedOverContext
    ): List<AdState> {
        val seekAdItems = adItems.filter { it.isSourceSkippable() }
        return if (seekAdItems.isNotEmpty()) {
            val playOnSeek = seekAdItems.filter {
                val adItem = it.adItemState.value
                adItem.isPlayOnSeekedOver()
            }.take(1)
            playOnSeek
        } else {
            adItems
        }
    }
}
