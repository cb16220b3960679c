package app.wall

/**
 * Sends the current geoloc with the option params and bearer token.
 */
suspend fun fetchPodcastsWall(viewModel: PodcastPlayerKt, geoloc: String) = viewModel.apiClient.podcastApi.service
    .getPodcastsWall(
        geoloc,
        viewModel.optionsProvider.getOptionsParams(),
        viewModel.authProvider.getAuthBearer(),
    )
