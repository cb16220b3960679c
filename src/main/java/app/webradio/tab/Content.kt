/*
 * Loaded web radio tab state, pairing the modulable screen and brand with player and offline
 * banner visibility flags.
 */
package app.webradio.tab

import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

data class Content(
    val screen: ApiModulableScreen,
    val brand: Brand?,
    val isPlayerVisible: Boolean = false,
    val isOfflineBannerVisible: Boolean = false
) : TabWebRadioState
