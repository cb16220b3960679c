/*
 * Keeps one IMA AdsManager per scheduled ad item in a map. Every method is synchronized on the
 * store, so attach, lookup, detach and dispose may come from different threads. Detaching or
 * disposing destroys the managers that are removed, so callers must not use a manager after that.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.google.ads.interactivemedia.v3.api.AdsManager

internal class AdsManagerStore : AdsManagerController {
    private val adsManagers = mutableMapOf<ScheduledAdItem, AdsManager>()

    @Synchronized
    override fun attachAdsManager(scheduledAdItem: ScheduledAdItem, adsManager: AdsManager) {
        adsManagers[scheduledAdItem] = adsManager
    }

    @Synchronized
    override fun getAdsManager(scheduledAdItem: ScheduledAdItem): AdsManager? {
        return adsManagers[scheduledAdItem]
    }

    @Synchronized
    override fun detach(scheduledAdItem: ScheduledAdItem) {
        adsManagers.remove(scheduledAdItem)?.destroy()
    }

    @Synchronized
    override fun dispose() {
        adsManagers.values.forEach(AdsManager::destroy)
        adsManagers.clear()
    }
}
