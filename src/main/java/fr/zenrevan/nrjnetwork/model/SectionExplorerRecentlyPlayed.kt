/*
 * The section for section_type "explorer_recently_played": a title, a subtitle and a nullable list
 * of brands, with no contentItems or layout fields.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

data class SectionExplorerRecentlyPlayed(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    @SerializedName("section_subtitle") val sectionSubtitle: String?,
    val brands: List<Brand>?
) : SectionContent()
