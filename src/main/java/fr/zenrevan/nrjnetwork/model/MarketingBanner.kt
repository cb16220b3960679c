package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * A marketing card that opens a web page.
 */
data class MarketingBanner(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("square_image") val squareImage: String?,
    val url: String?,
    @SerializedName("webview_auth") val webViewAuth: WebViewAuth?
) : IncludedContent(type, id)
