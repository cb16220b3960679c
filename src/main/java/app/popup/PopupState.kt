/*
 * Lists the popups that can be requested, each carrying the data its popup needs.
 */
package app.popup

import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape

sealed class PopupState {
    data class DeleteEpisodeWarning(val episode: Episode) : PopupState()
    data class DeleteMixtapeWarning(val mixtape: Mixtape) : PopupState()
    data class SelectDateFilter(val podcastId: Int? = null) : PopupState()
}
