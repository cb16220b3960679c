/*
 * A podcast show as lists and included content give it. IncludedContentDeserializer builds it when
 * the type field maps to ContentType.Podcast, and each SerializedName gives the API's snake_case
 * key.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * totalEpisodes is a non-null Int, while images, publisher and brand may be null; only radioShow
 * has a default, so a Kotlin call may leave it out.
 */
data class Podcast(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("artwork_image") val artworkImage: String?,
    @SerializedName("total_episodes") val totalEpisodes: Int,
    val publisher: Publisher?,
    @SerializedName("brand_ref") val brandRef: ContentRef?,
    val brand: Brand?,
    /** The radio show the podcast is the replay of, when it is one. */
    @SerializedName("radio_show") val radioShow: RadioShow? = null
) : IncludedContent(type, id)
