/*
 * Meta of a wall: analytics id, optional title, and column counts for phone and tablet.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

data class MetaWall(
    @SerializedName("analytic_id") val analyticId: String?,
    val title: String?,
    @SerializedName("columns_count") val columnsCount: LayoutItemsCount
)
