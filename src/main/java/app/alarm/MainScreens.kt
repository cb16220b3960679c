/*
 * Shows a centred placeholder label and hosts the app's navigation graph. MainNavHost gathers the
 * view-model store owner, the main view model, the feature flag manager and a deep-link URI prefix
 * built from a string resource. It passes these, with the navigator and padding, to a
 * NavGraphLambda of kind 0, which NavHost runs as its graph builder. The start route comes from
 * the main view model.
 */
package app.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.features.FeatureFlagManager
import app.main.MainViewModel
import app.theme.AppColors
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import fr.zenrevan.nrj.R

/**
 * Empty screen placeholder.
 */
@Composable
fun EmptyScreen(label: String) {
    // The scroll state is remembered, so its position survives recomposition; it is the only state
    // this screen holds.
    val scrollState = rememberScrollState()
    // fillMaxWidth with wrapContentHeight makes the box span the full width at the label's height,
    // and Center alignment puts the label in the middle of that area.
    Box(
        modifier = Modifier
            .scrollable(
                state = scrollState,
                orientation = Orientation.Vertical
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = AppColors.backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The label is centred twice: by the box's content alignment, and as text within its own
        // wrapped width.
        Text(
            text = label,
            modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            color = AppColors.textColor,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Hosts the app's navigation graph, starting at the destination chosen by [MainViewModel].
 */
@Composable
fun MainNavHost(
    modifier: Modifier,
    navController: NavHostController,
    navTo: Navigator,
    innerPadding: PaddingValues
) {
    // Kind 0 routes cast this owner to ViewModelStoreOwner, so it is read before the graph is
    // built; a missing owner fails here with an error rather than later inside a route.
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val mainViewModel: MainViewModel = koinViewModel()
    val featureFlagManager = koinInject<FeatureFlagManager>()
    // The "://" separator is added here, so the resource holds only the part before it; every
    // deep-link route builds its URI from this prefix.
    val baseUrl = stringResource(R.string.base_url) + "://"
    // remember has no keys, so the start destination is read once, when this host enters
    // composition; later changes in the view model do not move the graph's start.
    val startDest = remember { mainViewModel.getStartDestinationNavHost() }
    // Keyed on every value the builder captures, so the same NavGraphLambda instance is reused
    // across recompositions until one of them changes.
    val composable = remember(owner, navTo, innerPadding, baseUrl, featureFlagManager) { NavGraphLambda(owner, navTo, innerPadding, baseUrl, featureFlagManager, 0) }
    NavHost(
        navController = navController,
        startDestination = startDest,
        modifier = modifier,
        builder = composable
    )
}
