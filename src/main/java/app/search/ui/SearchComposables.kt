/*
 * Builds the search screen in Compose, with SearchScreen stacking SearchHeader (query field and
 * filter bar) above the state-driven SearchContent. Each composable resolves its view models
 * through koinViewModel. The header and the content both collect searchStatus with AppState as the
 * starting value, so before the first emission they show loading placeholders and turn
 * InteractionShield on. The success branch hands the result to the list overload, which renders
 * the built items, asks for more pages from a tail item and appends a bottom spacer.
 * SearchScrollWatcher hides the soft keyboard once the list scrolls past its first row.
 */
package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import placeholder.InteractionShield
import app.ui.ManageLifecycle
import app.dispatch2.SearchResultsBuilder
import app.errors.GenericErrorScreen
import app.library.NoResultSearch
import app.loading.SearchLoading
import app.main.MainViewModel
import app.screens.WallToolBarScreen
import app.search.SearchTextField
import app.theme.AppColors
import org.koin.compose.viewmodel.koinViewModel

/**
 * Renders one loaded result, either as a no-result message or as a lazily composed list with a
 * paging trigger and a bottom spacer.
 */
@Composable
fun SearchContent(navigator: Navigator?, search: SearchDisplayableResult, padding: Dp) {
    val albumDetailViewModel = koinViewModel<SearchViewModel>()
    val results = SearchResultsBuilder.build(search.results)
    val mainViewModel = koinViewModel<MainViewModel>()
    val viewModel = koinViewModel<PlayerViewModel>()
    // remember has no keys, so the handler keeps the navigator and view models captured on first
    // composition, even if later calls pass another navigator.
    val searchData = remember { SearchInteractionHandler(navigator, mainViewModel, viewModel, albumDetailViewModel) }
    val lastState = rememberLazyListState()
    SearchScrollWatcher(lastState)
    val modifier = Modifier
    Column(modifier = modifier) {
        // The empty message needs both conditions: with moreToLoad true and zero results, the list
        // still shows, holding only the loader item and the spacer, so loadMore runs at once.
        if (search.moreToLoad == false && search.results.size == 0) {
            NoResultSearch(search.search)
        } else {
            val fillModifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
            val paddingValues = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            LazyColumn(
                modifier = fillModifier,
                state = lastState,
                contentPadding = paddingValues
            ) {
                items(results) { item ->
                    item.Composable(searchData, false)
                }
                // Asks for the next page while the search still has results to load
                if (search.moreToLoad) {
                    item {
                        // Lazy items compose only when they come into view, so this fires when the
                        // user reaches the end of the list, and again each time the item leaves
                        // composition and returns.
                        LaunchedEffect(Unit) { albumDetailViewModel.loadMore() }
                    }
                }
                // The spacer height follows the padding argument, which SearchScreen passes as
                // 0.dp.
                item {
                    Spacer(modifier = Modifier.height(padding))
                }
            }
        }
    }
}

/**
 * Chooses the loading, error or list view from the search status and shields interaction while
 * loading.
 */
@Composable
fun SearchContent(navigator: Navigator?, padding: Dp) {
    val viewmodel = koinViewModel<SearchViewModel>()
    // Starts as AppState until the flow emits, so the loading screen shows first.
    val state2 = viewmodel.searchStatus.collectAsState(AppState)
    val tempVar = state2.value
    val headerModifier = 0.dp
    when (tempVar) {
        is SearchUiState.Error -> {
            GenericErrorScreen(
                error = tempVar.error,
                onRetry = { viewmodel.reload() })
        }

        is AppState -> {
            SearchLoading(headerModifier, padding)
        }

        is SearchUiState.WallUiStateSuccess<*> -> {
            // The unchecked cast expects every success payload to be a SearchDisplayableResult;
            // any other type throws ClassCastException.
            val search = tempVar.data as SearchDisplayableResult
            SearchContent(navigator, search, padding)
        }
    }
    // True only before the first emission or while the status is AppState.
    val ai = tempVar is AppState
    InteractionShield(ai)
}

/**
 * Shows the query field and, depending on the search status, a loading bar or the filter bar and
 * episode sort.
 */
@Composable
fun SearchHeader(expandShow2: Boolean) {
    val viewModelTag = koinViewModel<SearchViewModel>()
    val mainViewModel = koinViewModel<MainViewModel>()
    val wallScreen = viewModelTag.searchStatus.collectAsState(AppState)
    var searchStatuState1 = viewModelTag.currentSearch.collectAsState("")
    val sharedSearchString = remember {
        mutableStateOf("")
    }
    val mainLiveState = mainViewModel.liveSearchState.observeAsState()
    val keyController = LocalSoftwareKeyboardController.current
    val rangeDate = viewModelTag.dateRange.collectAsState(null)
    // Runs on every recomposition, so the field always shows the view model's current query rather
    // than keeping its own edits.
    sharedSearchString.value = searchStatuState1.value
    // Starts a search with the main view model's live search state once, on the create lifecycle
    // event.
    ManageLifecycle(onCreate = { viewModelTag.search(mainLiveState.value, true) })
    Column {
        Box(modifier = Modifier.background(AppColors.background)) {
            val modifier1 = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth()
            val searchKeyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
            SearchTextField(
                modifier = modifier1,
                text = sharedSearchString,
                textPlaceHolder = "",
                enabled = true,
                singleLine = true,
                keyboardOptions = searchKeyboardOptions,
                onValueChange = SearchTextHandler(viewModelTag, 0),
                onSearch = SearchTextHandler(viewModelTag, 1),
                onClear = SearchActionLambda(viewModelTag, 2) as () -> Unit
            )
        }
        var param = wallScreen.value

        when (param) {
            is SearchUiState.Error -> {
            }

            is AppState -> {
                LoadingSearchFilterBar()
            }

            is SearchUiState.WallUiStateSuccess<*> -> {
                val search = param.data as SearchDisplayableResult
                // && binds tighter than ||, so the bar shows if any filters exist, if the query is
                // non-null and non-empty, or if isSuggestion is not false; for example, no
                // filters, an empty query and isSuggestion false hide it.
                if (search.filters.isNotEmpty() || search.search != null && search.search.length > 0 || search.isSuggestion != false) {
                    // The period button shows as selected once dateRange has emitted a non-null
                    // value; it starts as null.
                    var rangeDate1 = rangeDate.value != null
                    SearchFilterBar(
                        query = search.filterUsed, filters = search.filters,
                        showPeriodButton = search.shouldDisplayPeriodButton, periodSelected = rangeDate1, onFilterReset = {
                            keyController?.hide(); viewModelTag.filter(null)
                        },
                        onFilterClick = { keyController?.hide(); viewModelTag.filter(it) },
                        onShowPeriodBottomSheetClick = SearchFilterSheetAction(keyController, viewModelTag, mainViewModel, 1) as () -> Unit,
                    )
                }
                // Shown only for episode-only results, with the number of items to display.
                if (search.onlyEpisodes)
                    SearchEpisodeSort(search.numItemToDisplay)
            }
        }
        val ai = param is AppState
        InteractionShield(ai)
    }
}

/**
 * Wraps header and content in the toolbar screen and refreshes feeds on each resume.
 */
@Composable
fun SearchScreen(navigator: Navigator? = null, innerPadding: PaddingValues) {
    val viewModel = koinViewModel<MainViewModel>()
    val searchvm = koinViewModel<SearchViewModel>()
    val expanded = rememberSaveable { mutableStateOf(false) }
    // Keyed on expanded: when it becomes true, the data is cleared and the flag goes back to
    // false. rememberSaveable keeps the flag across configuration changes.
    LaunchedEffect(expanded.value) {
        if (expanded.value) searchvm.clearData()
        expanded.value = false
    }
    ManageLifecycle(onResume = { viewModel.fetchFeeds() })
    val toolbarColor = AppColors.background
    WallToolBarScreen(
        toolBarTitle = stringResource(R.string.search),
        backgroundColor = toolbarColor,
        contentPadding = innerPadding,
        extraColor = toolbarColor,
        navigationClick = { navigator?.back() }
    ) { _, _ ->
        Column {
            SearchHeader(expanded.value)
            // Zero padding makes the list's bottom spacer zero height.
            SearchContent(navigator, 0.dp)
        }
    }
}

/**
 * Hides the keyboard when the user scrolls the result list.
 */
@Composable
fun SearchScrollWatcher(listState: LazyListState) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // derivedStateOf makes the effect's key change only when the first visible index changes, not
    // on every scroll pixel.
    val firstVisible by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    LaunchedEffect(firstVisible) {
        // Scrolling until row 1 or later is at the top hides the keyboard; scrolling back to row 0
        // does not show it again.
        if (firstVisible > 0) keyboardController?.hide()
    }
}
