/*
 * Fetches the premium on-air show for a web radio by id with the current bearer, returning the raw
 * response.
 */
package app.cast2

import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiData
import retrofit2.Response

public suspend fun PlayerViewModel.premiumOnAirRequest(resource: WebRadio): Response<ApiData<LiveRadioShow>> {
    return repository.webRadio.service.getPremiumOnAir(resource.id, authTokens.authBearer)
}
