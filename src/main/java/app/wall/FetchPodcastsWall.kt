/*
 * Requests the podcast wall using the view model's bearer token, options parameters and the given
 * geoloc.
 */
package app.wall

suspend fun fetchPodcastsWall(viewModel: PodcastWallViewModel, geoloc: String) = viewModel.apiClient.podcastApi.service
    .getPodcastsWall(
        viewModel.authProvider.getAuthBearer(),
        viewModel.optionsProvider.optionsParams,
        geoloc,
    )
