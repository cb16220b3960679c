/*
 * The "video_highlight" section: one non-null video with the analytics id and title that every
 * section has.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

data class SectionVideoHighlight(
    @SerializedName("analytic_id") override val analyticId: String?,
    @SerializedName("section_title") override val sectionTitle: String?,
    val video: Video
) : SectionContent()
