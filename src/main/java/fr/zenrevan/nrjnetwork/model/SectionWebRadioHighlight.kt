/*
 * The "webradio_highlight" section: one non-null web radio, texts and an optional button whose URL
 * opens a web page. webViewAuth says whether that page gets a token or no sign-in.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

data class SectionWebRadioHighlight(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    @SerializedName("section_caption") val sectionCaption: String?,
    @SerializedName("section_description") val sectionDescription: String?,
    @SerializedName("button_title") val buttonTitle: String?,
    @SerializedName("button_url") val buttonUrl: String?,
    @SerializedName("webview_auth") val webViewAuth: WebViewAuth?,
    val webradio: WebRadio
) : SectionContent()
