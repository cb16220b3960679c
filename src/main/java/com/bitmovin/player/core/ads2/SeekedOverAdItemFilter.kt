/*
 * Lets the public callback choose which seeked-over items to play. Each scheduled item is
 * converted to an ad item, and the chosen ad items are mapped back to scheduled ones.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.SeekedOverContext
import com.bitmovin.player.api.advertising.ShouldPlaySeekedOverAdItemsCallback

internal class SeekedOverAdItemFilter(
    private val shouldPlaySeekedOverAdItemsCallback: ShouldPlaySeekedOverAdItemsCallback,
) : AdSeekFilter {
    override fun filterAdItems(adItems: List<ScheduledAdItem>, seekedOverContext: SeekedOverContext): List<ScheduledAdItem> {
        // Keys must match what the callback returns. If two items convert to equal ad items, the
        // later one wins.
        val scheduledAdItems = adItems.associateBy {
            AdItemConverter.toAdItem(it.adItem.value)
        }

        val itemsToPlay = shouldPlaySeekedOverAdItemsCallback.shouldPlaySeekedOverAdItems(scheduledAdItems.keys.toList(), seekedOverContext).filterNotNull()

        // The result follows the callback's order. Returned items that are not in the map are
        // dropped.
        return itemsToPlay.mapNotNull {
            scheduledAdItems[it]
        }
    }
}
