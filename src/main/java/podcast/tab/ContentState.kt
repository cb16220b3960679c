/*
 * Content state of the podcast tab: the screen to render, its brand, and flags for the player and
 * offline banner.
 */
package podcast.tab

import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

data class Content(
    val screen: ApiModulableScreen,
    val brand: Brand?,
    val isPlayerVisible: Boolean = false,
    val isOfflineBannerVisible: Boolean = false,
) : PodcastTabState
