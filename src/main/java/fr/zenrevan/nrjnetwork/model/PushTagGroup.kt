package fr.zenrevan.nrjnetwork.model

/**
 * A push tag group and its tags, for the location-based push.
 */
data class PushTagGroup(
    val group: String,
    val tags: List<String>
)
