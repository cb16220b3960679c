/*
 * Builds the ad-request Bundles for on-demand videos. Zone ids come from integer resources rather
 * than from a constructor value. Each call creates a new Bundle holding the protocol, zone id,
 * custom parameter, remaining-time message, GDPR flag and the consent string read at call time.
 * The context passed in is used only to read those zone resources, so each call reflects the
 * current resource configuration.
 */
package fr.synonia.nrj.player.video

import android.content.Context
import android.os.Bundle
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.zenrevan.videoplayerwithsticky.StickyAdsBundleBuilder

class VideoStickyAdsBundleBuilder : StickyAdsBundleBuilder {

    val STICKY_EXTRA_ZONEID = "environment/zoneId"
    val STICKY_EXTRA_PROTOCOL = "protocol"
    val STICKY_EXTRA_REMAINING_MSG = "remainingAdTime"
    val STICKY_EXTRA_GDPR = "gdpr"
    val STICKY_EXTRA_GDPR_CONSENT = "gdpr_consent"

    override fun midrollBundle(context: Context): Bundle? {

        val midrollBundle = Bundle()
        midrollBundle.putString(STICKY_EXTRA_PROTOCOL, "https")
        // Midroll reads the preroll zone resource, so midroll and preroll requests carry the same
        // zone id. The integer is converted to a string before it is stored under the zone key.
        val midRollPlacementId = context.resources.getInteger(R.integer.sticky_preroll_zone_videos).toString()
        midrollBundle.putString(STICKY_EXTRA_ZONEID, midRollPlacementId)
        midrollBundle.putString("environment/customParam", "value")
        midrollBundle.putString(STICKY_EXTRA_REMAINING_MSG, "This advertisement runs for [sec] seconds")

        midrollBundle.putBoolean(STICKY_EXTRA_GDPR,true)
        // Consent is fetched per request, so an updated consent string applies to the next Bundle
        // built.
        midrollBundle.putString(STICKY_EXTRA_GDPR_CONSENT, BaseApplication.getConsentString())
        return midrollBundle
    }

    override fun postrollBundle(context: Context): Bundle? {

        val postrollBundle = Bundle()
        postrollBundle.putString(STICKY_EXTRA_PROTOCOL, "https")
        // Postroll is the only request that reads its own zone resource.
        val postrollPlacementId = context.resources.getInteger(R.integer.sticky_postroll_zone_videos).toString()
        postrollBundle.putString(STICKY_EXTRA_ZONEID, postrollPlacementId)
        postrollBundle.putString("environment/customParam", "value")
        postrollBundle.putString(STICKY_EXTRA_REMAINING_MSG, "This advertisement runs for [sec] seconds")

        postrollBundle.putBoolean(STICKY_EXTRA_GDPR,true)
        postrollBundle.putString(STICKY_EXTRA_GDPR_CONSENT, BaseApplication.getConsentString())
        return postrollBundle
    }

    override fun prerollBundle(context: Context): Bundle? {

        val prerollBundle = Bundle()
        prerollBundle.putString(STICKY_EXTRA_PROTOCOL, "https")
        // This zone id matches the midroll one because both come from the same resource.
        val prerollPlacementId = context.resources.getInteger(R.integer.sticky_preroll_zone_videos).toString()
        prerollBundle.putString(STICKY_EXTRA_ZONEID, prerollPlacementId)
        prerollBundle.putString("environment/customParam", "value")
        prerollBundle.putString(STICKY_EXTRA_REMAINING_MSG, "This advertisement runs for [sec] seconds")

        // The GDPR flag is always true here; only the consent string changes between calls.
        prerollBundle.putBoolean(STICKY_EXTRA_GDPR,true)
        prerollBundle.putString(STICKY_EXTRA_GDPR_CONSENT, BaseApplication.getConsentString())
        return prerollBundle
    }

}
