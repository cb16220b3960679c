package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Set when a section opens a "see all" wall: how many items the section itself shows, and the
 * wall's columns.
 */
data class WallConfiguration(
    @SerializedName("section_item_limit") val sectionItemLimit: Int,
    @SerializedName("wall_columns_count") val wallColumnsCount: LayoutItemsCount
)
