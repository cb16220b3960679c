/*
 * The token service's success body; its token signs the stream URL that an AkamaiTokenRequest
 * asked for.
 */
package fr.zenrevan.nrjnetwork.model.akamai

data class AkamaiTokenResponse(
    val token: String
)
