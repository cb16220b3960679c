package fr.zenrevan.nrjnetwork.model.response

/**
 * A response holding one object with no included content: {"data": {...}}.
 */
data class ApiObject<T>(
    val data: T
)
