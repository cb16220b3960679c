/*
 * A web radio station: streams is a non-null list of WebradioStream, each with a URL, priority and
 * time-shift slot. isPremium is a non-null Boolean, and universeId and brand may be null.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

data class WebRadio(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("artwork_image") val artworkImage: String?,
    @SerializedName("is_premium") val isPremium: Boolean,
    val streams: List<WebradioStream>,
    @SerializedName("brand_ref") val brandRef: ContentRef?,
    @SerializedName("universe_id") val universeId: Int?,
    val brand: Brand?
) : IncludedContent(type, id)
