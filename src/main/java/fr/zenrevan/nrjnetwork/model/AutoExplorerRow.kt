/*
 * Pairs an optional icon and a title with a WallRequest read from the JSON key wall_request.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

data class AutoExplorerRow(
    val icon: String?,
    val title: String,
    @SerializedName("wall_request") val wallRequest: WallRequest
)
