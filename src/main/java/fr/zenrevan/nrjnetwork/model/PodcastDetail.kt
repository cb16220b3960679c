/*
 * The full podcast page: Podcast's fields without radioShow, plus posterImage, tags and the
 * related podcasts listed under the episodes.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * brandRef and relatedPodcasts default to null for Kotlin callers; tags and relatedPodcasts are
 * nullable lists, so a missing list stays distinct from an empty one.
 */
data class PodcastDetail(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("artwork_image") val artworkImage: String?,
    @SerializedName("poster_image") val posterImage: String?,
    val tags: List<String>?,
    @SerializedName("total_episodes") val totalEpisodes: Int,
    val publisher: Publisher?,
    val brand: Brand?,
    @SerializedName("brand_ref") val brandRef: ContentRef? = null,
    /** The podcasts shown under this one's episodes, when the API gives any. */
    @SerializedName("related_podcasts") val relatedPodcasts: List<Podcast>? = null
) : IncludedContent(type, id)
