package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import java.util.Date

/**
 * An episode of a podcast. The API sends only podcastRef; podcast and brand are looked up in the
 * response's included list when the response is resolved.
 */
data class Episode(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("artwork_image") val artworkImage: String?,
    @SerializedName("duration_ms") val durationMs: Int,
    @SerializedName("release_date") val releaseDate: Date,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("podcast_ref") val podcastRef: ContentRef,
    @SerializedName("resume_point") val resumePoint: ResumePoint?
) : IncludedContent(type, id) {
    @Transient
    var podcast: Podcast? = null

    @Transient
    var brand: Brand? = null

    companion object {
        /**
         * The same episode with the given resume point; its looked-up podcast and brand are kept.
         */
        fun buildFrom(episode: Episode, resumePoint: ResumePoint?): Episode =
            episode.copy(resumePoint = resumePoint).also {
                it.podcast = episode.podcast
                it.brand = episode.brand
            }
    }
}
