/*
 * Detail-screen counterpart of the radio show action sheet, with the same header of name, poster
 * and brand. Its actions come from RadioShowDetailActionsLambda, built from the detail, the
 * context, the observed current brand and MainViewModel.
 */
package ui.actionsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import app.alarm.Navigator
import app.compose.ActionGenericBottomSheet
import app.main.MainViewModel
import app.theme.AppDefaults
import app.wall.RadioShowDetailActionsLambda
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import org.koin.androidx.compose.koinViewModel

@Composable
fun RadioShowDetailActionBottomSheet(
    radioShowDetail: RadioShowDetail,
    navigator: Navigator? = null
) {
    val brandName = radioShowDetail.brand?.name
    val mainViewModel = koinViewModel<MainViewModel>()
    val context = LocalContext.current

    // Starts at AppDefaults.initialFavorites until currentBrand emits, then follows each emitted
    // value.
    val favoritesState = mainViewModel.currentBrand.observeAsState(AppDefaults.initialFavorites)

    // A null poster becomes an empty string, and a null brand yields a null brand name that is
    // passed on as is.
    ActionGenericBottomSheet(
        radioShowDetail.name,
        radioShowDetail.posterImage ?: "",
        brandName,
        actions = RadioShowDetailActionsLambda(
            radioShowDetail,
            context,
            favoritesState,
            mainViewModel,
        )
    )
}
