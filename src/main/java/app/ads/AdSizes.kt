package app.ads

import com.google.android.gms.ads.AdSize

/**
 * The banner sizes of an ad slot as the content API gives them ([fr.zenrevan.nrjnetwork.model.AdBanner.validSizes]).
 */
object AdSizes {
    /** The ad size of a slot size written "WIDTHxHEIGHT" in dp, e.g. "320x50". */
    fun getAdSizeBanner(size: String): AdSize {
        val (width, height) = size.split('x').map { it.trim().toInt() }
        return AdSize(width, height)
    }
}
