package fr.zenrevan.nrjnetwork.model

/**
 * An API error: the HTTP status and the reason the server gives, read from an error body as
 * {"status": 404, "reason": "..."}. exception is set when the call threw instead, with status 0.
 */
data class ErrorResponse(
    @Transient val exception: Throwable?,
    val status: Int,
    val reason: String
)
