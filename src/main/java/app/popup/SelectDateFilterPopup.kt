/*
 * Draws no UI of its own; on first composition it hands the context and view models to
 * InterstitialController.
 */
package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.main.MainViewModel
import app.podcast.detail.PodcastDetailViewModel
import app.search.ui.SearchViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SelectDateFilterPopup(podcastId: Int?=null) {
    val mainViewModel: MainViewModel = koinViewModel()
    val searchViewModel: SearchViewModel = koinViewModel()
    // Keyed by the podcast id, so each podcast gets its own instance; null when no id is given.
    val podcastDetailViewModel: PodcastDetailViewModel? = if (podcastId != null) koinViewModel(
        key = podcastId.toString(),
        parameters = { parametersOf(podcastId) }
    ) else null
val context = LocalContext.current
    // A constant key runs this once per entry into composition, not on each recomposition.
    LaunchedEffect(key1 = true) {
        InterstitialController(context,mainViewModel,podcastDetailViewModel,searchViewModel)
    }

}
