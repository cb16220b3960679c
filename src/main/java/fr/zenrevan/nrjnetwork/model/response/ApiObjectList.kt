package fr.zenrevan.nrjnetwork.model.response

/**
 * A response holding a plain list: {"data": [...]}.
 */
data class ApiObjectList<T>(
    val data: List<T>
)
