/*
 * Shows the wall screen that matches the request's wall type. It builds one callbacks object from
 * the optional navigator and two view models resolved through Koin. It then hands that object to
 * the chosen screen along with the request, navigator and padding.
 */
package app.wall

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.screens.DrataDexCallbacks
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.WallType
import org.koin.androidx.compose.koinViewModel

@Composable
public fun WallDynamicScreen(request: WallRequest, onNavigate: Navigator? = null, padding: PaddingValues = PaddingValues(0.dp)){

    // Both view models are resolved by Koin's Compose integration rather than constructed here.
    val mainViewModel: MainViewModel = koinViewModel();
    val globalViewModel: PlayerViewModel = koinViewModel();

    // Built again on each recomposition from the navigator, which may be null, and the two view
    // models.
    val drataDexCallbacks : DrataDexCallbacks = DrataDexCallbacks(onNavigate, mainViewModel, globalViewModel);
    // The request is forwarded unchanged, so each screen reads its own parameters from it.
    when(request.wallType){
        WallType.Podcast ->
            WallPodcastScreen(wallRequest=request, drataDexCallbacks = drataDexCallbacks, onNavigate = onNavigate, padding = padding)
        WallType.WebRadio ->
            WallWebradioScreen(wallRequest=request, drataDexCallbacks = drataDexCallbacks, onNavigate = onNavigate, padding = padding)
        WallType.Episode ->
            WallEpisodeScreen(wallRequest=request, drataDexCallbacks = drataDexCallbacks, onNavigate = onNavigate, padding = padding)
        WallType.Mixtape ->
            WallMixtapeScreen(wallRequest=request, drataDexCallbacks = drataDexCallbacks, onNavigate = onNavigate, padding = padding)
    }
}
