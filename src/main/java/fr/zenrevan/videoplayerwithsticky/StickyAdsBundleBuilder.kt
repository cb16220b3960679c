/*
 * Declares how ad Bundles are built for the preroll, midroll and postroll slots from a Context. It
 * also holds shared constants: a midroll position of 15000 milliseconds and string keys, several
 * of them slash-separated paths.
 */
package fr.zenrevan.videoplayerwithsticky

import android.content.Context
import android.os.Bundle

interface StickyAdsBundleBuilder {
    /**
     * Each of the three builders may return null, so callers must handle a missing Bundle for any
     * slot.
     */
    fun prerollBundle(context: Context): Bundle?
    fun midrollBundle(context: Context): Bundle?
    fun postrollBundle(context: Context): Bundle?

    companion object {
        //in milliseconds
        const val STICKY_MIDROLL_POSITION_MS = 15000

        const val STICKY_EXTRA_VIDEOURL = "videoURL"
        const val STICKY_EXTRA_PROTOCOL = "protocol"
        const val STICKY_EXTRA_ZONEID = "environment/zoneId"
        const val STICKY_EXTRA_PREROLL = "ads/zones/preroll"
        const val STICKY_EXTRA_MIDROLL = "ads/zones/midroll"
        const val STICKY_EXTRA_MIDROLL_DELAY = "ads/midrollDelay"
        const val STICKY_EXTRA_REMAINING_MSG = "remainingAdTime"
        const val STICKY_EXTRA_POSTROLL = "ads/zones/postroll"

        const val STICKY_EXTRA_GDPR = "gdpr"
        const val STICKY_EXTRA_GDPR_CONSENT = "gdpr_consent"
    }
}
