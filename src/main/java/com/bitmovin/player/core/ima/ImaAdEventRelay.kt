/*
 * Turns an IMA AdsManager's event and error callbacks into two shared flows, re-emitting each
 * callback on the given scope. At most one manager is listened to at a time.
 */
package com.bitmovin.player.core.ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ImaAdEventRelay(
    private val mainScope: CoroutineScope,
) : AdStreams {
    private var adsManager: AdsManager? = null

    /**
     * Created with no replay and no buffer, so emit suspends until every current subscriber takes
     * the value. Values emitted while nobody collects are dropped.
     */
    override val adEvents: MutableSharedFlow<AdEvent> = MutableSharedFlow()
    override val adErrors: MutableSharedFlow<AdErrorEvent> = MutableSharedFlow()

    /**
     * The callback is an ordinary function while emit suspends, so each event is emitted from a
     * new coroutine on mainScope.
     */
    private val adEventListener =
        AdEvent.AdEventListener { adEvent ->
            mainScope.launch {
                adEvents.emit(adEvent)
            }
        }
    private val adErrorListener = AdErrorEvent.AdErrorListener { adErrorEvent ->
        mainScope.launch {
            adErrors.emit(adErrorEvent)
        }
    }

    /**
     * Detaching first removes the listeners from any earlier manager, so re-attaching the same
     * manager does not register them twice.
     */
    fun attach(adsManager: AdsManager) {
        detach()
        this.adsManager = adsManager
        adsManager.addAdEventListener(adEventListener)
        adsManager.addAdErrorListener(adErrorListener)
    }

    /**
     * When no manager is attached, the removals are skipped and the field simply stays null.
     */
    fun detach() {
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.removeAdErrorListener(adErrorListener)
        adsManager = null
    }
}
