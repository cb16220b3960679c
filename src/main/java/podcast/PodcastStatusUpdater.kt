package podcast

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Bookmarks
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import app.search.ui.AppState
import app.search.ui.SearchUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale

/**
 * The user's bookmarks (the podcasts followed), from the content API, and following or
 * unfollowing a podcast. A logged-out user has none and is asked to log in to follow.
 */
class PodcastStatusUpdater(
    private val api: ApiService,
) : ViewModel() {

    private val bookmarksState = MutableStateFlow(EMPTY)

    val bookmarks: StateFlow<Bookmarks> = bookmarksState.asStateFlow()

    val podcastStatusFlow: StateFlow<Bookmarks> = bookmarks

    fun refresh() {
        loadUserBookmarks(true)
    }

    fun refresh(@Suppress("UNUSED_PARAMETER") session: Any?) {
        refresh()
    }

    /**
     * Loads the bookmarks of the logged-in user; logged out, they are empty. Without [force] a
     * loaded list is kept.
     */
    fun loadUserBookmarks(force: Boolean) {
        if (!DalnoNo.isLogged()) {
            bookmarksState.value = EMPTY
            return
        }
        if (!force && bookmarksState.value !== EMPTY) return
        viewModelScope.launch {
            fetchBookmarks()?.let { bookmarksState.value = it }
        }
    }

    fun checkPodcastIsFavorite(bookmarks: Bookmarks?, podcastId: Int): Boolean =
        bookmarks?.podcasts?.contains(podcastId) == true

    fun isLiked(bookmarks: Bookmarks?, episode: Episode): Boolean =
        checkPodcastIsFavorite(bookmarks, episode.podcast?.id ?: episode.podcastRef.id)

    fun toggleLike(activity: Activity?, episode: Episode, liked: Boolean) {
        updatePodcastStatus(activity, episode.podcast?.id ?: episode.podcastRef.id, !liked)
    }

    fun updatePodcastBookmarkStatus(activity: Activity?, enable: Boolean, episodeId: Int) {
        updatePodcastStatus(activity, episodeId, enable)
    }

    /**
     * Follows ([favorite]) or unfollows the podcast, then reloads the bookmarks; logged out, the
     * login screen opens instead.
     */
    fun updatePodcastStatus(activity: Activity?, podcastId: Int, favorite: Boolean) {
        if (!DalnoNo.isLogged()) {
            activity?.let { DalnoNo.handleLogin(it) }
            return
        }
        viewModelScope.launch {
            val done = withContext(Dispatchers.IO) {
                try {
                    val response = if (favorite) {
                        api.createUserPodcastBookmark(podcastId, bearer())
                    } else {
                        api.removeUserPodcastBookmark(podcastId, bearer())
                    }
                    response.isSuccessful
                } catch (e: IOException) {
                    false
                }
            }
            if (done) fetchBookmarks()?.let { bookmarksState.value = it }
        }
    }

    /**
     * Follows ([favorite]) or unfollows the web radio (a premium one in the premiums list), then
     * reloads the bookmarks; logged out, the login screen opens instead.
     */
    fun updateWebradioStatus(activity: Activity?, webRadioId: Int, premium: Boolean, favorite: Boolean) {
        if (!DalnoNo.isLogged()) {
            activity?.let { DalnoNo.handleLogin(it) }
            return
        }
        viewModelScope.launch {
            val done = withContext(Dispatchers.IO) {
                try {
                    val response = when {
                        premium && favorite -> api.createUserPremiumsBookmark(webRadioId, bearer())
                        premium -> api.removeUserPremiumsBookmark(webRadioId, bearer())
                        favorite -> api.createUserWebRadioBookmark(webRadioId, bearer())
                        else -> api.removeUserWebRadioBookmark(webRadioId, bearer())
                    }
                    response.isSuccessful
                } catch (e: IOException) {
                    false
                }
            }
            if (done) fetchBookmarks()?.let { bookmarksState.value = it }
        }
    }

    private suspend fun fetchBookmarks(): Bookmarks? = withContext(Dispatchers.IO) {
        try {
            val response = api.getUserBookmarks(bearer())
            response.body()?.takeIf { response.isSuccessful }?.data
        } catch (e: IOException) {
            null
        }
    }

    private val webradiosMutableState = MutableLiveData<SearchUiState>(AppState)

    /** The web radios the user follows, for the library's web radio tab. */
    val webradiosState: LiveData<SearchUiState> = webradiosMutableState

    /** Loads the followed web radios into [webradiosState]; a failure is kept as the error. */
    suspend fun loadWebradios() {
        webradiosMutableState.value = try {
            val response = withContext(Dispatchers.IO) { api.getUserWebRadiosBookmarks(bearer(), Locale.getDefault().language) }
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                SearchUiState.Error(ErrorResponse(null, response.code(), response.message()))
            } else {
                body.resolve(body.included ?: emptyList())
                SearchUiState.WallUiStateSuccess(body)
            }
        } catch (e: Exception) {
            SearchUiState.Error(ErrorResponse(e, 0, e.message.toString()))
        }
    }

    private fun bearer(): String = "Bearer " + DalnoNo.getUserToken()

    private companion object {
        val EMPTY = Bookmarks(emptyList(), emptyList(), emptyList())
    }
}
