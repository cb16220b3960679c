/*
 * The full radio show page in one object: texts and images, an episode highlight, a web radio
 * highlight, marketing banners, episodes, podcasts and an ad banner.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * Every field after name is nullable, so any block of the page may be absent; only brandRef has a
 * default for Kotlin callers.
 */
data class RadioShowDetail(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val description: String?,
    val caption: String?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("poster_image") val posterImage: String?,
    @SerializedName("header_image") val headerImage: String?,
    val logo: String?,
    val brand: Brand?,
    @SerializedName("episode_highlight") val episodeHighlight: EpisodeHighlight?,
    @SerializedName("webradio_highlight") val webRadioHighlight: WebRadio?,
    val marketings: List<MarketingBanner>?,
    val episodes: List<Episode>?,
    val podcasts: List<Podcast>?,
    @SerializedName("ad_banner") val adBanner: AdBanner?,
    @SerializedName("brand_ref") val brandRef: ContentRef? = null
) : IncludedContent(type, id)
