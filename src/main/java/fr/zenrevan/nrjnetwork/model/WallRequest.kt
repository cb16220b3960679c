package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * A dynamic wall: the query its endpoint gets and the kind of items it lists. It travels as JSON
 * in the wall_dynamic route.
 */
data class WallRequest(
    val query: MutableList<QueryItem>,
    @SerializedName("wall_type") val wallType: WallType
) {
    /**
     * The query as the wall endpoints take it; a later item with the same name wins.
     */
    val optionsParams: Map<String, String>
        get() = query.associate { it.name to it.value }
}
