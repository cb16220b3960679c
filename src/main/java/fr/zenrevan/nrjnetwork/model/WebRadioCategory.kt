/*
 * A web radio category card: texts, images, an optional card layout and a non-null wallRequest
 * giving the query and wall type of the wall it opens.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

data class WebRadioCategory(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val title: String?,
    val description: String?,
    val image: String?,
    @SerializedName("horizontal_image") val horizontalImage: String?,
    @SerializedName("card_layout") val cardLayout: WallLinkCardLayoutType?,
    @SerializedName("wall_request") val wallRequest: WallRequest
) : IncludedContent(type, id)
