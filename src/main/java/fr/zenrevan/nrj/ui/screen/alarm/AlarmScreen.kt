/*
 * Builds the alarm schedule screen inside a toolbar scaffold, with both view models supplied by
 * Koin. The alarm view model's UI state, alarm list and selection, plus the main view model's
 * current brand, are observed as Compose State. The same State objects go to both the toolbar
 * buttons and the body, so both read the same values. Back navigation calls NavigationBackLambda
 * with the optional navigator and 0.
 */
package fr.zenrevan.nrj.ui.screen.alarm

import alarmscreen.AlarmLifecycleLambda
import app.alarm2.AlarmScreenLambda
import app.alarm2.AlarmViewModel
import app.alarm2.ToolBarButtonLambda
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import app.search.ui.NavigationBackLambda
import app.core.ButtonState
import app.core.build
import fr.zenrevan.nrj.R
import app.ui.ManageLifecycle
import app.main.MainViewModel
import app.alarm.Navigator
import app.screens.WallToolBarScreen
import app.theme.AppColors
import org.koin.androidx.compose.koinViewModel

@Composable
fun AlarmScreen(navigator: Navigator? = null, contentPadding: PaddingValues = PaddingValues(0.dp), fromPlayer: Boolean) {
    val alarmViewModel: AlarmViewModel = koinViewModel()
    val mainViewModel = koinViewModel<MainViewModel>()

    val uiState = alarmViewModel.uiState.observeAsState()
    val alarms = alarmViewModel.alarms.observeAsState()
    val selectionState = alarmViewModel.selectionState.observeAsState()
    // remember keeps one ButtonState across recompositions; without it, each recomposition would
    // build a fresh instance and drop its state.
    val buttonState = remember { ButtonState.build() }
    val context = LocalContext.current

    val playerState = mainViewModel.currentBrand.observeAsState()

    // AlarmLifecycleLambda is built and invoked inside the lambda, so a new instance is made each
    // time ManageLifecycle runs the lambda.
    ManageLifecycle({ AlarmLifecycleLambda(alarmViewModel)() })

    WallToolBarScreen(
        title = stringResource(id = R.string.schedule),
        titleColor = AppColors.toolbarContent,
        contentColor = AppColors.toolbarContent,
        contentPadding = contentPadding,
        onBack = {
            NavigationBackLambda(navigator, 0)()
        },
        topBarContent = {
            ToolBarButtonLambda(uiState, alarms, selectionState, buttonState, alarmViewModel, playerState, context, fromPlayer)()
        }
    ) {
        // The body also receives navigator and fromPlayer, which the toolbar lambda does not get.
        AlarmScreenLambda(selectionState, uiState, alarms, alarmViewModel, playerState, context, fromPlayer, navigator)()
    }
}
