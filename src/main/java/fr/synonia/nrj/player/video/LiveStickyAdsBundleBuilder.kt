/*
 * Builds the ad-request Bundles that a sticky ads player asks for before, during and after a live
 * stream. Each call creates a new Bundle with the same protocol, custom parameter, remaining-time
 * message and GDPR flag. The consent string is read at the time of each call. Only the preroll
 * Bundle uses the zone id given to the constructor; midroll and postroll always send "-1".
 */
package fr.synonia.nrj.player.video

import android.content.Context
import android.os.Bundle
import fr.synonia.nrj.BaseApplication
import fr.zenrevan.videoplayerwithsticky.StickyAdsBundleBuilder

class LiveStickyAdsBundleBuilder(stickyId:String) : StickyAdsBundleBuilder{

    /**
     * These Bundle keys are shared by all three builders.
     */
    val STICKY_EXTRA_ZONEID = "environment/zoneId"
    val STICKY_EXTRA_PROTOCOL = "protocol"
    val STICKY_EXTRA_REMAINING_MSG = "remainingAdTime"
    val STICKY_EXTRA_GDPR = "gdpr"
    val STICKY_EXTRA_GDPR_CONSENT = "gdpr_consent"
    /**
     * Starts as "-1" and is replaced by the constructor argument in init, so after construction it
     * always holds stickyId.
     */
    var stickyPrerolId = "-1"

    init {
        stickyPrerolId = stickyId
    }

    override fun midrollBundle(context: Context): Bundle? {
        var midrollBundle = Bundle()
        midrollBundle.putString(STICKY_EXTRA_PROTOCOL, "https")
        // Midroll has no zone of its own here and always sends "-1".
        midrollBundle.putString(STICKY_EXTRA_ZONEID, "-1")
        midrollBundle.putString("environment/customParam", "value")
        midrollBundle.putString(STICKY_EXTRA_REMAINING_MSG, "This advertisement runs for [sec] seconds")

        midrollBundle.putBoolean(STICKY_EXTRA_GDPR,true)
        // Consent is read on every call, so a change in consent reaches the next ad request.
        midrollBundle.putString(STICKY_EXTRA_GDPR_CONSENT, BaseApplication.getConsentString())
        return midrollBundle
    }

    override fun postrollBundle(context: Context): Bundle? {
        var postrollBundle = Bundle()
        postrollBundle.putString(STICKY_EXTRA_PROTOCOL, "https")
        // Postroll, like midroll, always sends "-1" as its zone.
        postrollBundle.putString(STICKY_EXTRA_ZONEID, "-1")
        postrollBundle.putString("environment/customParam", "value")
        postrollBundle.putString(STICKY_EXTRA_REMAINING_MSG, "This advertisement runs for [sec] seconds")

        postrollBundle.putBoolean(STICKY_EXTRA_GDPR,true)
        postrollBundle.putString(STICKY_EXTRA_GDPR_CONSENT, BaseApplication.getConsentString())
        return postrollBundle
    }

    override fun prerollBundle(context: Context): Bundle? {
        var prerollBundle = Bundle()
        prerollBundle.putString(STICKY_EXTRA_PROTOCOL, "https")
        // Preroll is the only request that carries the zone passed in at construction.
        prerollBundle.putString(STICKY_EXTRA_ZONEID, stickyPrerolId)
        prerollBundle.putString("environment/customParam", "value")
        prerollBundle.putString(STICKY_EXTRA_REMAINING_MSG, "This advertisement runs for [sec] seconds")

        prerollBundle.putBoolean(STICKY_EXTRA_GDPR,true)
        prerollBundle.putString(STICKY_EXTRA_GDPR_CONSENT, BaseApplication.getConsentString())
        return prerollBundle
    }

}
