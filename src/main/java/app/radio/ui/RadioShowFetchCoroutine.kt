/*
 * Requests one radio show by id through the radio show service, authorised with the auth manager's
 * bearer. An empty appId is sent as null, and the raw HTTP response is returned to the caller.
 */
package app.radio.ui

import network.HttpResponse2
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.response.ApiData

suspend fun fetchRadioShow(
    viewModel: ExpandedPlayerRestarter,
    radioshowId: Int,
    appId: String
) : HttpResponse2<ApiData<RadioShowDetail>> {
    return viewModel.repositories.radioShows.service.getRadioshowById(
        radioshowId = radioshowId,
        appId = appId.ifEmpty { null },
        viewModel.authManager.authBearer
    )
}
