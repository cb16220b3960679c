/*
 * Holds one inline ad's data as a data class that implements Ad. Most properties override Ad's
 * members. Five of them are InLine's own: adTitle, description, adServingId, advertiser and
 * expires.
 */
package ad.vast

/**
 * Every list is a MutableList, so equals and hashCode depend on the lists' contents at the time of
 * the call.
 */
data class InLine(
    override val id: String?,
    override val conditionalAd: Boolean?,
    override val sequence: Int?,
    override val adSystem: AdSystem,
    override val errors: MutableList<String>,
    override val pricing: Pricing?,
    override val impressions: MutableList<Impression>,
    override val creatives: MutableList<InlineCreative>,
    val adTitle: String,
    val description: String?,
    override val adType: AdType?,
    override val viewableImpression: ViewableImpression?,
    override val adVerifications: MutableList<Verification>,
    val adServingId: String?,
    val advertiser: Advertiser?,
    val expires: Int?,
    override val adParameters: AdParameters?
) : Ad
