/*
 * Lets the user pick a web radio for the alarm. SelectAlarmRadioScreen collects the search status
 * flow of WebRadioViewModel. It draws SelectAlarmRadioContent only while the current value is a
 * ScheduledAdItem. The content sends each edit of the search field to WebRadioViewModel.search,
 * then lists whatever results arrive in the next emitted item. Tapping a row hands the radio to
 * AlarmViewModel.setRadioToPlay and navigates back. Leaving the screen clears the search with
 * search(null).
 */
package app.alarm2

import app.R
import app.alarm.Navigator
import app.library.NoResultSearch
import app.search.SimpleSearchTextField
import app.screens.WallToolBarScreen
import app.search.ui.AppState
import app.theme.AppColors
import placeholder.isTablet

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

/**
 * Draws a search field above either an empty-result message or a lazy list of the radios in the
 * given ScheduledAdItem.
 */
@Composable
fun SelectAlarmRadioContent(
    navigator: Navigator?,
    search: ScheduledAdItem,
    topPadding: Dp,
    bottomPadding: Dp
) {
    val isExpanded = isTablet()
    // isExpanded is a plain Boolean, not a state read, and remember has no keys. So expandedState
    // keeps the value captured in the first composition.
    val expandedState = remember {
        derivedStateOf {
            isExpanded
        }
    }
    val isTablette = expandedState

    val webRadioViewModel =
        koinViewModel<WebRadioViewModel>()
    val alarmViewModel = koinViewModel<AlarmViewModel>()
    // The constant key sets up the effect once when the content enters composition. onDispose runs
    // when it leaves, resetting the view model's search to null.
    DisposableEffect(key1 = true) {
        onDispose {
            webRadioViewModel.search(null)
        }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .background(color = AppColors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            // Every text change is passed unchanged to search. The displayed results come back
            // through the flow collected by SelectAlarmRadioScreen.
            SimpleSearchTextField(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .fillMaxWidth(),
                textPlaceHolder = stringResource(R.string.library_hint_label),
                onValueChange = { s ->
                    webRadioViewModel.search(s)
                }
            )
        }
        // With no results, NoResultSearch receives the query so it can show what was searched.
        if (search.results.isEmpty()) {
            NoResultSearch(search.query)
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                // mapIndexed is used only to emit one lazy item per radio. Keying by webRadio.id
                // keeps each row's remembered state with its radio. Duplicate ids would make
                // LazyColumn throw.
                search.results.mapIndexed { index, webRadio ->
                    item(key = webRadio.id) {
                        // On tablets, 200dp of horizontal padding narrows the rows. A tap first
                        // stores the radio in AlarmViewModel and then goes back. With a null
                        // navigator, the screen stays open.
                        SearchResultRow(
                            modifier = Modifier
                                .padding(horizontal = if (isTablette.value) 200.dp else 0.dp),
                            index = index,
                            rowType = 0,
                            interactionSource = remember { MutableInteractionSource() },
                            data = webRadio,
                            isPlaying = webRadio.isRadioPlaying,
                            isSearchTrack = false,
                            onClick = { w ->
                                alarmViewModel.setRadioToPlay(w)
                                navigator?.back()
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SelectAlarmRadioScreen(
    navigator: Navigator? = null,
    innerPadding: PaddingValues
) {
    val viewModel =
        koinViewModel<WebRadioViewModel>()
    // AppState is the initial value until the flow emits. Because only a ScheduledAdItem draws
    // content, the scrollable area stays empty until then.
    val appState = viewModel.searchStatusStateFlow.collectAsState(AppState)
    WallToolBarScreen(
        toolBarTitle = stringResource(id = R.string.alarm_select_radio),
        backgroundColor = AppColors.surface,
        extraColor = AppColors.surface,
        contentPadding = innerPadding,
        navigationClick = remember(navigator) {
            { navigator?.back() }
        },
        scrollableContent = { _, _ ->
            val state = appState.value
            if (state is ScheduledAdItem) {
                // Zero paddings are passed because WallToolBarScreen already applies innerPadding.
                SelectAlarmRadioContent(
                    navigator = navigator,
                    search = state,
                    topPadding = 0.dp,
                    bottomPadding = 0.dp
                )
            }
        }
    )
}
