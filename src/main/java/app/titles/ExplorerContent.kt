/*
 * Represents the loaded explorer state: the API screen plus player and offline-banner visibility
 * flags, both false by default.
 */
package app.titles

import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

data class ExplorerContent(
    val screen: ApiModulableScreen,
    val isPlayerVisible: Boolean = false,
    val isOfflineBannerVisible: Boolean = false
) : ExplorerState {
    override fun toString(): String =
        "Content(screen=$screen, isPlayerVisible=$isPlayerVisible, isOfflineBannerVisible=$isOfflineBannerVisible)"
}
