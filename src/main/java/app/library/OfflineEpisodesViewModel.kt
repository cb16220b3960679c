/*
 * Exposes the downloaded podcast episodes as a searchable UI state, and removes downloads that the
 * server lists for deletion. offlineEpisodes combines a cleanup flag, the download manager's
 * episode list and the search query, and it passes a null episode list until a cleanup run
 * completes. cleanUp clears that flag, then on an IO coroutine asks the API for podcast ids and
 * episode ids to remove and deletes the matching local downloads. It sets the flag again only if
 * no newer run has started in the meantime. Queries go through a length filter, a 500 ms debounce
 * and duplicate removal before filtering.
 */
package app.library

import app.analytics2.AtInternetTracker
import androidx.lifecycle.ViewModel
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiObjectList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import app.core.RadioSearch
import timber.log.Timber
import app.search.ui.SearchUiState
import java.util.Date

class OfflineEpisodesViewModel(
    private val nrjDownloadManager: DownloadManager,
    private val service: ApiService,
    val tagger: AtInternetTracker,
) : ViewModel() {
    /**
     * While false, offlineEpisodes hands a null list to filterEpisodes, so downloads are not
     * listed before a cleanup run has finished.
     */
    private val _cleanUpDone = MutableStateFlow(false)
    /**
     * Generation counter for cleanUp, read and written only while holding the lock on this
     * ViewModel.
     */
    private var cleanUpRun = 0
    private val _searchQuery = MutableStateFlow<String?>(null)
    /**
     * Re-evaluated whenever any of the three sources emits. Because of the debounce, even the
     * initial null query takes 500 ms to arrive.
     */
    val offlineEpisodes = combine(
        _cleanUpDone,
        nrjDownloadManager.listEpisode,
        SearchLengthFilterFlow(_searchQuery).debounce(500).distinctUntilChanged(),
    ) { cleanUpDone, downloadedPodcastEpisodes, query ->
        filterEpisodes(if (cleanUpDone) downloadedPodcastEpisodes else null, query)
    }

    private fun filterEpisodes(
        downloadedPodcastEpisodes: List<DownloadedPodcastEpisodeEntity>?,
        query: String?
    ): SearchUiState.WallUiStateSuccess<OfflineEpisodesSearch> {
        // Drops episodes whose podcast is null. A null list stays null through the safe call.
        val nonOrphanEpisodes = downloadedPodcastEpisodes?.filterNot { it.episode.podcast == null }
        return SearchUiState.WallUiStateSuccess(
            OfflineEpisodesSearch(
                search = query,
                searching = false,
                episodes = RadioSearch.localSearchEpisodes(query, nonOrphanEpisodes)
            )
        )
    }

    fun resetSearchOfflineEpisode() {
        searchOfflineEpisode(null)
    }

    fun searchOfflineEpisode(prompt: String?) {
        // Every value is stored, but only values that pass SearchLengthFilterCollector reach
        // offlineEpisodes. For example, "ab" is dropped and the last accepted query stays in
        // effect.
        _searchQuery.value = prompt
    }

    /**
     * Deletes the downloaded podcasts and episodes that the API lists for removal
     */
    fun cleanUp() {
        // Clearing the flag and taking a new run number happen under one lock. If run 1 is still
        // working when a second cleanUp makes cleanUpRun 2, then run 1 later sees 1 != 2 and
        // leaves the flag false, and only run 2 sets it true.
        val run = synchronized(this) {
            _cleanUpDone.value = false
            ++cleanUpRun
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Podcasts are cleaned first and episodes second. Each call suspends until it is done,
            // so the two never overlap.
            cleanPodcast()
            cleanEpisodes()
            synchronized(this@OfflineEpisodesViewModel) {
                if (run == cleanUpRun) _cleanUpDone.value = true
            }
        }
    }

    private suspend fun cleanEpisodes() {
        val startDate = Date()
        val response: AkamaiResult<ApiObjectList<Int>> = try {
            val apiResponse = withContext(Dispatchers.IO) { service.getEpisodesToRemove() }
            if (!apiResponse.isSuccessful) {
                withContext(Dispatchers.IO) { ResponseHelper.handleErrorResponse(apiResponse) }
            } else when (apiResponse.raw().request.method) {
                "DELETE", "POST" -> Success(Unit as ApiObjectList<Int>)
                else ->
                    when (val code = apiResponse.code()) {
                        // For a 204, the result of buildEmptyResponse becomes the Success value. A
                        // null result becomes a Failure that carries the status code.
                        204 -> {
                            ResponseHelper.buildEmptyResponse(apiResponse)?.let { Success(it) }
                                ?: Failure(ErrorResponse(null, code, "Unhandled 204!"))
                        }

                        else -> {
                            val body = apiResponse.body()
                            if (body != null) {
                                // Resolvable bodies are resolved with an empty list before they
                                // are wrapped in Success.
                                if (body is Resolvable) {
                                    body.resolve(emptyList())
                                }
                                Success(body)
                            } else {
                                Failure(ErrorResponse(null, code, "Empty body!"))
                            }
                        }
                    }
            }
        } catch (e: Exception) {
            // Any exception while fetching or parsing becomes a Failure with status 0 and the
            // exception message as reason.
            Failure(ErrorResponse(e, 0, e.message.toString()))
        }

        when (response) {
            is Failure -> {
                val statusCode = response.error.status
                val reason = response.error.reason
                Timber.tag(TAG).d("error $statusCode  getEpisodesToRemove: $reason")
            }

            is Success -> {
                val podcastsGo = response.value.data

                // first() takes one snapshot of the downloaded episode ids. Downloads added after
                // that point are not checked in this run.
                val episodesDown = nrjDownloadManager.repository.listDownloadedEpisodeId.first()
                episodesDown.forEach { episode ->
                    Timber.tag(TAG).d("test episode: $episode")
                    // Each downloaded id is compared against the whole server list, so the cost
                    // grows with the product of the two list sizes.
                    if (podcastsGo.any { it == episode }) nrjDownloadManager.deleteLocalEpisode(episode)
                }
                Timber.tag(TAG).d("remove episode success: ${response.value}")
            }
        }
        val endDate = Date()
        // Duration is the difference between the two Date timestamps, in milliseconds.
        Timber.tag(TAG).d("cleanPodcast duration: ${endDate.time - startDate.time} ms")
    }

    private suspend fun cleanPodcast() {
        val startDate = Date()
        val response: AkamaiResult<ApiObjectList<Int>> = try {
            val apiResponse = withContext(Dispatchers.IO) { service.getPodcastsToRemove() }
            if (!apiResponse.isSuccessful) {
                withContext(Dispatchers.IO) { ResponseHelper.handleErrorResponse(apiResponse) }
            } else when (apiResponse.raw().request.method) {
                "DELETE", "POST" -> Success(Unit as ApiObjectList<Int>)
                else ->
                    when (val code = apiResponse.code()) {
                        204 -> {
                            ResponseHelper.buildEmptyResponse(apiResponse)?.let { Success(it) }
                                ?: Failure(ErrorResponse(null, code, "Unhandled 204!"))
                        }

                        else -> {
                            val body = apiResponse.body()
                            if (body != null) {
                                if (body is Resolvable) {
                                    body.resolve(emptyList())
                                }
                                Success(body)
                            } else {
                                Failure(ErrorResponse(null, code, "Empty body!"))
                            }
                        }
                    }
            }
        } catch (e: Exception) {
            // Exceptions are converted to a Failure with status 0, the same way as in
            // cleanEpisodes.
            Failure(ErrorResponse(e, 0, e.message.toString()))
        }

        when (response) {
            is Failure -> {
                val statusCode = response.error.status
                val reason = response.error.reason
                Timber.tag(TAG).d("error $statusCode  getPodcastsToRemove: $reason")
            }

            is Success -> {
                val podcastsGo = response.value.data

                // One snapshot of podcast ids from the repository. Each id is checked against the
                // server's list.
                val podcastsDown = nrjDownloadManager.repository.listPodcastIdWithDownloadedEpisode.first()
                podcastsDown.forEach { podcastId ->
                    Timber.tag(TAG).d("test podacst: $podcastId")
                    if (podcastsGo.any { it == podcastId }) {
                        Timber.tag(TAG).d("remove all episodes of: $podcastId")
                        // Deletes every local episode of that podcast, not just the episodes named
                        // by the server.
                        nrjDownloadManager.deleteLocalEpisodeOfPodcast(podcastId)
                    }
                }
                Timber.tag(TAG).d("remove podcasts success: ${response.value}")
            }
        }
        val endDate = Date()
        Timber.tag(TAG).d("cleanPodcast duration: ${endDate.time - startDate.time} ms")
    }

    companion object {
        private const val TAG = "OfflineEpisodesViewModel"
    }


    /**
     * Cold wrapper: each collection collects the source flow again, routing every value through
     * the length filter.
     */
    class SearchLengthFilterFlow(private val flow: Flow<String?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.collect(SearchLengthFilterCollector(collector))
        }
    }

    // Lets through an empty or missing query, or one of at least 3 characters
    class SearchLengthFilterCollector(private val collector: FlowCollector<String?>) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // A null value counts as length 0. For example, null, "" and "abc" pass, while "a" and
            // "ab" are dropped.
            if ((value?.length ?: 0) >= 3 || (value?.length ?: 0) == 0) {
                collector.emit(value)
            }
        }
    }
}
