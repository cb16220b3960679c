package podcast.tab

import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * Error state with message and detailed error information.
 *
 * @param message Error message
 * @param error Error details
 */
data class Error(
    val message: String,
    val error: ErrorResponse,
) : PodcastTabState
