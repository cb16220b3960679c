/*
 * Holds one creative of an inline ad and implements Creative. Only linear is InlineCreative's own
 * property.
 */
package ad.vast

/**
 * The lists are mutable, so equality follows their current contents.
 */
data class InlineCreative(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    val linear: InlineLinear?,
    override val universalAdId: MutableList<UniversalAdId>,
    override val companionAds: MutableList<CompanionAd>
) : Creative
