package ad.vast

/**
 * The fields an InLine and a Wrapper creative share.
 */
interface Creative {
    val id: String?
    val adId: String?
    val sequence: Int?
    val universalAdId: List<UniversalAdId>
    val companionAds: List<CompanionAd>
}
