/*
 * How a list section lays out its items: a horizontal grid or a vertical grid.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

enum class SectionListLayout {
    @SerializedName("horizontal_grid") HorizontalGrid,
    @SerializedName("vertical_grid") VerticalGrid
}
