package fr.zenrevan.nrjnetwork.model

/**
 * A section of the car browse tree's explorer tab.
 */
data class AutoExplorerSection(
    val title: String,
    val rows: List<AutoExplorerRow>
)
