/*
 * A section holding a single ad banner, which is non-null; SectionContentDeserializer builds it
 * for section_type "ad_banner".
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

data class SectionAdBanner(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    @SerializedName("ad_banner") val adBanner: AdBanner
) : SectionContent()
