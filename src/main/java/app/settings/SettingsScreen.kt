/*
 * Shows the settings screen. SettingsScreen refreshes data once, watches the view model's state
 * and picks one of three bodies: an error page with retry, the full settings list, or a
 * placeholder section while the state is still the initial AppState. ShowContentSettings gathers
 * values from the session and the view model as Compose state and hands them to
 * SettingsLazyContent inside a toolbar scaffold. The two helpers at the end read the system
 * notification switch and open this app's system details page.
 */
package app.settings

import app.alarm.Navigator
import app.auth.AuthSession
import app.settings.sections.FakeParamSection
import app.screens.ToolBarScreen
import app.startup.StartUpViewModel
import app.search.ui.SearchUiState
import app.search.ui.AppState
import app.theme.AppColors
import placeholder.InteractionShield
import app.ui.ManageLifecycle
import app.R
import fr.zenrevan.nrjnetwork.model.AppConfiguration
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import kotlinx.coroutines.CoroutineScope

@Composable
fun SettingsScreen(
    navigator: Navigator? = null,
    innerPadding: PaddingValues = PaddingValues(0.dp),
) {
    val viewModel: SettingsViewModel = koinViewModel()
    val sessionStateManager : AuthSession = koinInject()
    val context = LocalContext.current

    // The Unit key starts this effect once when the screen enters composition. Recomposing does
    // not start it again.
    LaunchedEffect(Unit, block = RefreshDataCoroutine(sessionStateManager, viewModel, context, null) as suspend CoroutineScope.() -> Unit)

    // AppState is the starting value until the LiveData emits, so the when below first takes its
    // AppState branch.
    val stateFlow by viewModel.state.observeAsState(AppState)

    when (val state = stateFlow) {
        is SearchUiState.Error -> ShowErrorSettings(error = state.error, navigator, innerPadding) { viewModel.reloadAppConfiguration() }
        is SearchUiState.WallUiStateSuccess<*> -> ShowContentSettings(state.data as AppConfiguration, navigator, innerPadding, viewModel, sessionStateManager)
        AppState -> FakeParamSection(innerPadding)
    }
    // Gets true only while the state is still the initial AppState, the same case that shows
    // FakeParamSection.
    InteractionShield(stateFlow is AppState)
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ShowContentSettings(
    appConfiguration: AppConfiguration,
    navigator: Navigator? = null,
    innerPadding: PaddingValues,
    settingsViewModel: SettingsViewModel,
    sessionStateManager: AuthSession,
) {
    val coarseLocationPermissionState = rememberPermissionState(
        permission = Manifest.permission.ACCESS_COARSE_LOCATION
    )
    // The cast throws if the hosting activity is missing or is not a FragmentActivity.
    val activity = LocalActivity.current as FragmentActivity

    val activityViewModel : StartUpViewModel = koinViewModel()
    sessionStateManager.refreshData()

    val userMailFlow = sessionStateManager.userMail.observeAsState("").value
    val loggedState = sessionStateManager.loggedFlow.observeAsState("").value
    val accountCompletionState = sessionStateManager.completion.observeAsState().value

    val userTag = sessionStateManager.userTag.observeAsState()
    // This observes the same loggedFlow as loggedState above, but with false as its starting
    // value.
    val loggedFlow = sessionStateManager.loggedFlow.observeAsState(false)

    val firebaseToken = settingsViewModel.firebaseToken.observeAsState(null)
    val pianoId = settingsViewModel.pianoId.observeAsState(null)
    val advertisingId = settingsViewModel.advertisingId.observeAsState(null)
    val continuousReadingState = settingsViewModel.onContinuousReadingStateFlow.observeAsState(false)
    val consentPianoState = settingsViewModel.consentPianoState.observeAsState(false)
    // remember has no key, so the list is copied from the first appConfiguration only. A later
    // configuration passed in does not replace this list.
    val webViewSettings = remember { mutableStateOf(appConfiguration.webViewSettings.toMutableList()) }

    // Starts from the system setting at first composition. The lambda below reads it again
    // whenever ManageLifecycle calls it.
    val isNotificationEnabled = remember { mutableStateOf(areNotificationsEnabled(activity)) }
    ManageLifecycle({ isNotificationEnabled.value = areNotificationsEnabled(activity) })

    ToolBarScreen(
        innerPadding,
        title = stringResource(R.string.settings_fragment_title),
        backgroundColor = AppColors.toolbarBackground,
        back = { navigator?.back() },
    ) { topPadding, bottomPadding, lazyListState ->
        SettingsLazyContent(
            loggedFlow,
            userMailFlow,
            accountCompletionState,
            userTag,
            activity,
            settingsViewModel,
            sessionStateManager,
            navigator,
            continuousReadingState,
            coarseLocationPermissionState,
            activityViewModel,
            consentPianoState,
            firebaseToken,
            pianoId,
            advertisingId,
            isNotificationEnabled,
            webViewSettings,
        )(this, topPadding, bottomPadding, lazyListState)
    }
}

@Composable
fun ShowErrorSettings(
    error : ErrorResponse,
    navigator: Navigator? = null,
    innerPadding: PaddingValues,
    onRetry: (() -> Unit)? = null
) {
    ToolBarScreen(
        innerPadding,
        title = stringResource(R.string.settings_fragment_title),
        backgroundColor = AppColors.toolbarBackground,
        back = { navigator?.back() },
    ) { topPadding, bottomPadding, lazyListState ->
        ErrorScreenContent(error, onRetry ?: {}, 0)(this, topPadding, bottomPadding, lazyListState)
    }
}

fun areNotificationsEnabled(context: Context): Boolean {
    // Gives the app-wide notification switch as the system reports it. It says nothing about
    // single channels.
    return NotificationManagerCompat.from(context).areNotificationsEnabled()
}

fun openSettings(context: Context) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a URI of the form package:<this app's package name>. The details settings action
        // needs this to open the page for this app.
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}
