/*
 * Renders the titles broadcast screen in Compose. TitlesBroadCastScreen gets a view model keyed by
 * its integer argument. It then draws HeaderTitlesBroadcast above one of three bodies, chosen from
 * the view model's screen status: a retry wall on error, a placeholder list for AppState, or the
 * loaded list. The header and the list share one LazyListState, and the header's derived values
 * are built from it. A launched effect runs ExpandedPlayerRestarter once, and a disposable effect
 * calls stopReload when the screen leaves composition.
 */
package app.titles

import app.alarm.Navigator
import app.search.ui.ScrollProgressLambda
import app.search.ui.EmptyStateScreen
import app.dispatch3.DispatchFunction
import app.search.ui.TitlesBroadcastCallback
import app.search.ui.SearchUiState
import app.search.ui.AppState
import app.invalidation.BoundAction
import app.invalidation.SwitchedTask
import app.screens.FakeStatusBar
import fr.zenrevan.nrjnetwork.api.ApiService
import app.datastore.AppPreferences
import app.auth.AuthSession
import app.components.ManagedAsyncImage
import app.ui.ManageLifecycle
import placeholder.InteractionShield
import app.error.WallErrorScreen
import app.theme.AppColors
import app.theme.AppTypography
import app.core.getGradient
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.RecentlyPlayed
import fr.zenrevan.nrjnetwork.model.getColor
import fr.zenrevan.nrjnetwork.model.response.ApiData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.foundation.layout.PaddingValues
import org.koin.compose.koinInject

/**
 * Draws the status bar, a menu icon and either the title text or the brand logo, as logoVisible
 * decides; the background alpha is read from derived state, so the header reacts only when that
 * derived result changes.
 */
@Composable
fun HeaderTitlesBroadcast(
    navigator: Navigator?=null,
    listState: LazyListState,
    screenState: State<SearchUiState>,
    brand: Brand?,
    viewModel: TitlesBroadcastViewModel,
) {
    // rememberSaveable keeps the flag across activity recreation; it starts false, so the logo
    // branch is shown first.
    val logoVisible = rememberSaveable { mutableStateOf(false) }

    // Wrapped in remember so one derivedStateOf object lives for the whole composition instead of
    // being rebuilt on each recomposition.
    val mAlpha = remember {
        derivedStateOf(ScrollProgressLambda(listState, 1))
    }

    val subAlpha = remember { derivedStateOf(ScrollProgressLambda(listState, 2)) }

    // Combines the saved flag with both list-derived values; derivedStateOf notifies readers only
    // when the combined result changes, not on every list state change.
    val alpha by remember {
        derivedStateOf(BoundAction(logoVisible, 4, mAlpha, subAlpha))
    }

    // observeAsState yields null until the LiveData emits, which is why the title text falls back
    // to an empty string.
    val title by viewModel.title.observeAsState()

    // Keyed on viewModel and navigator, so the click callback is rebuilt only when one of them
    // changes.
    val onMenuClick = remember(viewModel, navigator) {
        TitlesBroadcastCallback(12, viewModel, navigator)
    }


    Column(
        modifier = Modifier.background(AppColors.background.copy(alpha = alpha as Float)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        FakeStatusBar(AppColors.statusBar)
        // Icône à gauche
        Box(modifier = Modifier.fillMaxWidth(),contentAlignment = Alignment.TopStart) {

            Box(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp).fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {

                Icon(
                    painter = painterResource(2131231172),
                    contentDescription = stringResource(2132017270),
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 10.dp)
                        .align(Alignment.TopStart)
                        .size(24.dp)
                        .clickable(onClick = onMenuClick),
                    tint = AppColors.textPrimary
                )

                Column (modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    ){
                    // text title bar
                    if (logoVisible.value) {

                        Box(modifier = Modifier.height(44.dp).fillMaxWidth()) {
                            Text(
                                text = title ?: "",
                                modifier = Modifier.align(alignment = Alignment.Center),
                                color = AppColors.textPrimary,
                                style = AppTypography.headerTitle
                            )
                        }
                    }
                    else {
                        // During an error the logo is skipped and the header keeps only the icon
                        // and the trailing spacer.
                        if (screenState.value !is SearchUiState.Error) {
                            Spacer(Modifier.height(24.dp))
                            // brand may be null here, giving a null model and a content
                            // description of "logo :null".
                            ManagedAsyncImage(
                                modifier = Modifier.height(48.dp).fillMaxWidth().align(Alignment.CenterHorizontally),
                                contentDescription = "logo :${brand?.name}",
                                model = brand?.logoColored,
                                contentScale = ContentScale.FillHeight,
                                placeholder = painterResource(R.drawable.ic_nrj),
                                error = painterResource(R.drawable.ic_nrj),
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))

                }
            }

        }

    }

}

/**
 * Ad settings are seeded once from data: the banner and repeat count come from adRepeat (count 0
 * when adRepeat is absent), and the interval is 40. These remember calls have no key, so a later
 * data value does not reset them while ShowContent stays in composition.
 */
@Composable
fun ShowContent(data: ApiData<RecentlyPlayed>, listState: LazyListState, innerPadding: PaddingValues, viewModel: TitlesBroadcastViewModel) {
    val state = viewModel.displayState.observeAsState()
    // Initialize ad state based on loaded data
    val adBanner = remember { mutableStateOf(data.data.adRepeat?.banner) }
    val adRepeatCount = remember { mutableStateOf(data.data.adRepeat?.repeat ?: 0) }
    val adInterval = remember { mutableStateOf(40) }
    // Keyed on the State holder returned by observeAsState, not on its value, so new emissions do
    // not rebuild the builder; the builder receives State holders, not plain values.
    val titleListBroadCast = remember(state) {
        EmptyStateScreen(state, adInterval, adRepeatCount, adBanner, 1)
    }
    Box(
        modifier = Modifier
            .fillMaxHeight(), contentAlignment = Alignment.TopStart
    ) {
        // Only the top and bottom of innerPadding are applied; the start and end padding are fixed
        // at zero.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = innerPadding.calculateTopPadding(),
                    end = 0.dp,
                    bottom = innerPadding.calculateBottomPadding()
                ),
            content = titleListBroadCast::invoke
        )
    }
}

/**
 * Placeholder list whose items come from DispatchFunction(6); it takes no list state and no
 * padding.
 */
@Composable
fun ShowFakeTitlesBroadCastContent() {
    Box(
        modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            content = DispatchFunction(6)::invoke
        )
    }
}

/**
 * d selects the content and also keys the view model.
 */
@Composable
fun TitlesBroadCastScreen(
    d: Int, navTo: Navigator, innerPadding: PaddingValues
) {

    val api: ApiService = koinInject()
    val prefs: AppPreferences = koinInject()
    val auth: AuthSession = koinInject()

    // Key the ViewModel by d so each value gets its own instance
    val entryId = d!!.toString()

    // The store calls the factory only when it holds no model for this key; the factory objects
    // built on later recompositions go unused.
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(aClass: Class<T>): T {
            return TitlesBroadcastViewModel(api, prefs, auth, d!!) as T
        }
    }

    // error() throws IllegalStateException when no store owner is in scope.
    val owner =
        LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    val viewModel: TitlesBroadcastViewModel = viewModel(
        viewModelStoreOwner = owner,
        key = entryId,
        factory = factory
    )
    // Screen status is collected as a flow, while the brand comes from LiveData and stays null
    // until its first emission.
    val screenState = viewModel.screenStatus.collectAsState()
    val fallbackBrand = viewModel.brand.observeAsState()


    val listState = rememberLazyListState()

    // The key true never changes, so this runs once on entering composition and is cancelled on
    // leaving it.
    LaunchedEffect(true) {
        ExpandedPlayerRestarter(viewModel)
    }
    // stop reloading when the screen leaves the composition
    DisposableEffect(true) { ReloadDisposable(viewModel) }


    // The gradient starts at the brand's start color and falls back to the app background while
    // the brand or its gradient is null.
    Column(
        modifier = Modifier.fillMaxSize().background(
            getGradient(fallbackBrand.value?.gradient?.startColor?.getColor() ?: AppColors.background, endStop = 0.13f)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        HeaderTitlesBroadcast(navTo, listState, screenState, fallbackBrand.value, viewModel)
        // Used as a statement, so any state other than these three draws the header with no body.
        when (val state = screenState.value) {

            is SearchUiState.Error -> {
                // Remembered per view model so the retry callback stays the same object across
                // recompositions.
                val retryT = remember(viewModel) { SwitchedTask(viewModel, 13) }
                WallErrorScreen(
                    error = state.error,
                    onRetry = retryT::invoke,
                )

            }

            is AppState -> {
                ShowFakeTitlesBroadCastContent()
            }

            is SearchUiState.WallUiStateSuccess<*> -> {

                // Keyed on the brand State holder, which keeps the same identity across emissions,
                // so this is normally built once per view model.
                val titlesBroadCast = remember(viewModel,fallbackBrand) {
                    TitlesBroadcastCallback(viewModel,fallbackBrand,11)
                }
                ManageLifecycle(titlesBroadCast)
                // Only the ApiData class is checked at runtime; the RecentlyPlayed type argument
                // is erased, so this line does not check it.
                val adId = (state.data as ApiData<RecentlyPlayed>)
                ShowContent(adId, listState, innerPadding, viewModel)
            }
        }
        // Placed after the when so it is the Column's last child; it receives true only while the
        // status is AppState, the same case that shows the placeholder list.
        InteractionShield(screenState.value is AppState)


    }

}
