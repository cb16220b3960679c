/*
 * The section for section_type "live_radio_show": a non-null LiveRadioShow and an optional list of
 * marketing banners, with the analytics id and title of every section.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

data class SectionLiveRadioShow(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    @SerializedName("live_radio_show") val liveRadioShow: LiveRadioShow,
    val marketings: List<MarketingBanner>?
) : SectionContent()
