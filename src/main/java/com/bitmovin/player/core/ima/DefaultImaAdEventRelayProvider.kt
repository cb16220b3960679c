/*
 * Keeps one ImaAdEventRelay per ad item id, created lazily by whichever comes first, getAdsSession
 * or setAdsManager. All relays share a single main-thread scope. dispose detaches every relay,
 * forgets them and cancels that scope.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.scope.PlayerScope2
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.cancel

internal class DefaultImaAdEventRelayProvider(
    coroutineScope: PlayerScope2,
) : AdsManagerHolder {
    private val mainScope = coroutineScope.createMainScope()
    private val relaysByAdItemId = mutableMapOf<String, ImaAdEventRelay>()

    /**
     * Subscribers can obtain an item's streams before any AdsManager is set, because the relay is
     * created on demand.
     */
    override fun getAdsSession(adItemId: String): AdStreams = getOrCreateRelay(adItemId)

    /**
     * attach drops any manager previously set for this id before adding the new one.
     */
    override fun setAdsManager(adItemId: String, adsManager: AdsManager) {
        getOrCreateRelay(adItemId).attach(adsManager)
    }

    @Synchronized
    override fun dispose() {
        relaysByAdItemId.values.forEach { it.detach() }
        relaysByAdItemId.clear()
        mainScope.cancel()
    }

    /**
     * Synchronized so that concurrent callers for one id end up with the same relay.
     */
    @Synchronized
    private fun getOrCreateRelay(adItemId: String): ImaAdEventRelay {
        return relaysByAdItemId.getOrPut(adItemId) { ImaAdEventRelay(mainScope) }
    }
}
