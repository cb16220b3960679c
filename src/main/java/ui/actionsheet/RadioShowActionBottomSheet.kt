/*
 * Shows the generic action sheet for a radio show. It takes MainViewModel and PlayerViewModel from
 * Koin and watches the current brand as state. It then hands these, the show, the context and the
 * optional navigator to RadioShowActionsLambda, which builds the sheet's actions.
 */
package ui.actionsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import app.alarm.Navigator
import app.compose.ActionGenericBottomSheet
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.settings.RadioShowActionsLambda
import app.theme.AppDefaults
import fr.zenrevan.nrjnetwork.model.RadioShow
import org.koin.androidx.compose.koinViewModel

@Composable
fun RadioShowActionBottomSheet(radioShow: RadioShow, navigator: Navigator? = null) {
    val brandName = radioShow.brand?.name
    val mainViewModel = koinViewModel<MainViewModel>()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val context = LocalContext.current

    // Holds AppDefaults.initialFavorites until currentBrand emits, then recomposes the sheet on
    // each new value.
    val favoritesState = mainViewModel.currentBrand.observeAsState(AppDefaults.initialFavorites)

    ActionGenericBottomSheet(
        radioShow.name,
        radioShow.posterImage ?: "",
        brandName,
        actions = RadioShowActionsLambda(
            navigator,
            radioShow,
            mainViewModel,
            playerViewModel,
            context,
            favoritesState
        )
    )
}
