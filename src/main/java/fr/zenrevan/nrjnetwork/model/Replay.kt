package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * A replay of a radio show, played as a video.
 */
data class Replay(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("poster_image") val posterImage: String?,
    val video: Video?,
    val podcast: Podcast?
) : IncludedContent(type, id)
