/*
 * Returns either every ad or just the first ad without a sequence, and wraps ads in a
 * SortedAdIterator.
 */
package ads.resolver

import ad.vast.Ad

internal object AdUtils {
    fun filterAds(ads: List<Ad>, allowMultipleAds: Boolean): List<Ad?> {
        return if (allowMultipleAds) {
            ads
        } else {
            // The result holds exactly one element, which is null when every ad has a sequence or
            // the list is empty.
            listOf(ads.firstOrNull { it.sequence == null })
        }
    }

    fun createAdSequence(wrapperResolver: WrapperResolver, ads: List<Ad>): SortedAdIterator {
        return SortedAdIterator(
            ads = ads,
            wrapperResolver = wrapperResolver,
        )
    }
}
