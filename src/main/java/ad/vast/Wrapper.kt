/*
 * Models a wrapper ad as an immutable value implementing Ad, supplying the shared ad fields
 * through overrides and adding a tag URI string and three flags.
 */
package ad.vast

/**
 * followAdditionalWrappers defaults to true and allowMultipleAds to false, so callers may omit
 * them; fallbackOnNoAd is nullable with no default and must be passed, and creatives are narrowed
 * to WrapperCreative.
 */
data class Wrapper(
    /** Optional identifier used to distinguish this Wrapper from other Wrappers. */
    override val id: String?,

    override val conditionalAd: Boolean?,

    override val sequence: Int?,

    override val adSystem: AdSystem, override val impressions: List<Impression>, override val errors: List<String>,
    override val pricing: Pricing?,

    override val creatives: List<WrapperCreative>,

    val vastAdTagUri: String,

    val followAdditionalWrappers: Boolean = true, val allowMultipleAds: Boolean = false,
    val fallbackOnNoAd: Boolean?,

    override val adType: AdType?,

    override val viewableImpression: ViewableImpression?,
    override val adVerifications: List<Verification>,
    override val adParameters: AdParameters?
) : Ad
