/*
 * Holds IMA ad metadata in which every field is optional, defaulting to null or empty. Equality
 * and hashing look only at the contents of wrapperAdIds, while the text form prints every field.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType

// helper class for IMA meta data
internal class DefaultImaAdData(
    override val adTitle: String? = null,
    override val adSystem: AdSystem? = null,
    override val wrapperAdIds: Array<String> = emptyArray(),
    override val wrapperAdSystems: List<AdSystem> = emptyList(),
    override val wrapperCreativeIds: List<String> = emptyList(),
    override val adDescription: String? = null,
    override val advertiser: Advertiser? = null,
    override val apiFramework: String? = null,
    override val creative: Creative? = null,
    override val mediaFileId: String? = null,
    override val delivery: MediaFileDeliveryType? = null,
    override val codec: String? = null,
    override val minSuggestedDuration: Double? = null,
    override val pricing: AdPricing? = null,
    override val survey: AdSurvey? = null,
    override val mimeType: String? = null,
    override val bitrate: Int? = null,
    override val minBitrate: Int? = null,
    override val maxBitrate: Int? = null,
    override val dealId: String? = null,
    override val traffickingParameters: String? = null,
) : ImaAdData {

    /**
     * Two instances with different titles or bitrates but the same wrapper ad ids, e.g. both ["a",
     * "b"], compare equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null class, so it falls through to false here.
        if (javaClass != other?.javaClass) return false

        other as DefaultImaAdData

        // Arrays compare by identity with ==, so contentEquals is needed to compare them element
        // by element.
        if (!wrapperAdIds.contentEquals(other.wrapperAdIds)) return false

        return true
    }

    /**
     * Hashes the same single field that equals checks, which keeps equal instances on equal hash
     * codes.
     */
    override fun hashCode(): Int {
        return wrapperAdIds.contentHashCode()
    }

    override fun toString(): String {
        // Built by hand so the array prints its elements rather than its identity; the list fields
        // print through their own toString.
        val ans = StringBuilder("DefaultImaAdData(adTitle=").append(adTitle)
        ans.append(", adSystem=").append(adSystem)
        // contentToString renders e.g. arrayOf("a", "b") as [a, b].
        ans.append(", wrapperAdIds=").append(wrapperAdIds.contentToString())
        ans.append(", wrapperAdSystems=").append(wrapperAdSystems)
        ans.append(", wrapperCreativeIds=").append(wrapperCreativeIds)
        ans.append(", adDescription=").append(adDescription)
        ans.append(", advertiser=").append(advertiser)
        ans.append(", apiFramework=").append(apiFramework)
        ans.append(", creative=").append(creative)
        ans.append(", mediaFileId=").append(mediaFileId)
        ans.append(", delivery=").append(delivery)
        ans.append(", codec=").append(codec)
        ans.append(", minSuggestedDuration=").append(minSuggestedDuration)
        ans.append(", pricing=").append(pricing)
        ans.append(", survey=").append(survey)
        ans.append(", mimeType=").append(mimeType)
        ans.append(", bitrate=").append(bitrate)
        ans.append(", minBitrate=").append(minBitrate)
        ans.append(", maxBitrate=").append(maxBitrate)
        ans.append(", dealId=").append(dealId)
        ans.append(", traffickingParameters=").append(traffickingParameters)
        ans.append(')')
        return ans.toString()
    }
}
