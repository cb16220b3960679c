package ad.vast

/**
 * Creative for a wrapper; linear is nullable, and both lists are required.
 */
data class WrapperCreative(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    val linear: WrapperLinear?,
    override val universalAdId: List<UniversalAdId>,
    override val companionAds: List<CompanionAd>
) : Creative
