/*
 * A list section of episodes for section_type "episode_list". contentItems is a MutableList, so
 * items can change in place, and wallConfiguration is only set when the section opens a see-all
 * wall.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

data class SectionEpisodeList(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    @SerializedName("content_items") override val contentItems: MutableList<Episode>,
    @SerializedName("section_list_layout") override val sectionListLayout: SectionListLayout,
    @SerializedName("section_cross_axis_count") override val sectionCrossAxisCount: LayoutItemsCount,
    @SerializedName("wall_configuration") override val wallConfiguration: WallConfiguration?
) : AbstractSectionList<Episode>()
