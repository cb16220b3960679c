package app.titles

import fr.zenrevan.nrjnetwork.model.ErrorResponse

/** What the Explorer tab shows: [ExplorerLoading], [ExplorerError] or an [ExplorerContent]. */
sealed interface ExplorerState

object ExplorerLoading : ExplorerState

data class ExplorerError(val error: ErrorResponse) : ExplorerState
