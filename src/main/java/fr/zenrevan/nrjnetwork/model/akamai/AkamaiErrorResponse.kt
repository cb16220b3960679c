package fr.zenrevan.nrjnetwork.model.akamai

/**
 * The token service's error body: {"error": "..."}.
 */
data class AkamaiErrorResponse(
    val error: String?
)
