/*
 * A mixtape as included content, with its stream, artwork and duration in milliseconds. Its brand
 * comes embedded rather than by reference, so resolveReferences leaves it untouched.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import java.util.Date

data class Mixtape(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("artwork_image") val artworkImage: String?,
    @SerializedName("duration_ms") val durationMs: Int,
    @SerializedName("release_date") val releaseDate: Date?,
    @SerializedName("stream_url") val streamUrl: String,
    val brand: Brand?
) : IncludedContent(type, id)
