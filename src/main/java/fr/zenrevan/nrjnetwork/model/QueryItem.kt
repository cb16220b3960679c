package fr.zenrevan.nrjnetwork.model

/**
 * One query parameter of a wall request.
 */
data class QueryItem(
    val name: String,
    val value: String
)
