/*
 * The "podcast_hero" section: one podcast with a non-null episode list, a description and a
 * section image. It differs from SectionPodcastHighlight by that image, where the highlight has a
 * button title.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

data class SectionPodcastHero(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    @SerializedName("section_description") val sectionDescription: String?,
    val podcast: Podcast,
    val episodes: List<Episode>,
    @SerializedName("section_image") val sectionImage: String?
) : SectionContent()
