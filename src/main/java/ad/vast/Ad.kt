package ad.vast

/**
 * The fields an InLine and a Wrapper ad share.
 */
interface Ad {
    val id: String?
    val conditionalAd: Boolean?
    val sequence: Int?
    val adSystem: AdSystem
    val errors: List<String>
    val pricing: Pricing?
    val impressions: List<Impression>
    val creatives: List<Creative>
    val adType: AdType?
    val viewableImpression: ViewableImpression?
    val adVerifications: List<Verification>
    val adParameters: AdParameters?
}
