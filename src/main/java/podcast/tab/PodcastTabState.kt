package podcast.tab

/**
 * What the Podcasts tab shows: loading, its [Content] or an [Error].
 */
sealed interface PodcastTabState {
    data object Loading : PodcastTabState
}
