package fr.zenrevan.nrjnetwork.model

/**
 * How many items a row shows, on a phone and on a tablet.
 */
data class LayoutItemsCount(
    val mobile: Int,
    val tablet: Int
)
