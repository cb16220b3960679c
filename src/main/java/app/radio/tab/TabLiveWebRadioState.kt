package app.radio.tab

import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

/**
 * What the Direct tab shows: the loading screen, the error, or the brand's live home.
 */
sealed interface TabLiveWebRadioState {

    data object Loading : TabLiveWebRadioState

    data class Error(val error: ErrorResponse) : TabLiveWebRadioState

    /**
     * The flags default to false, so no player or banner space is reserved unless set.
     */
    data class Content(
        val screen: ApiModulableScreen,
        val brand: Brand?,
        val isPlayerVisible: Boolean = false,
        val isOfflineBannerVisible: Boolean = false,
    ) : TabLiveWebRadioState
}
