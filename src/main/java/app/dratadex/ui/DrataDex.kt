/*
 * Shows a searchable list screen under a toolbar, picking a loading skeleton, a no-internet view,
 * an error message or the content from the given UI state. The screen keeps the typed search text
 * as local state and hands it to the search bar, while each change goes out through onQueryChange
 * so the caller can refresh items and searchText. Leaving by system back or the toolbar button
 * clears the local text, calls onBack, then pops the navigator if one was given. The content shows
 * an empty placeholder, a no-result message, or a lazy list whose callbacks use view models from
 * Koin.
 */
package app.dratadex.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.library.NoResultSearch
import app.main.MainViewModel
import app.screens.DrataDexCallbacks
import app.screens.NoContentScreen
import app.screens.NoRecentlyListenedIcon
import app.screens.WallToolBarScreen
import app.search.SearchTextField
import app.search.SimpleSearchTextField
import org.koin.androidx.compose.koinViewModel
import placeholder.placeholder
import app.theme.AppColors
import app.theme.AppTypography
import ui.RecentlyListenedHorizontalCard
import fr.zenrevan.nrj.R

@Composable
fun DrataDexScreen(
    state: DrataDexUiState,
    navigator: Navigator?=null,
    padding: PaddingValues = PaddingValues(0.dp),
    onQueryChange: (String) -> Unit={} ,
    onBack: () -> Unit={},
    onRetry: () -> Unit={}
) {
    // The typed text lives here, apart from state.searchText, which the content uses to choose
    // between its empty and no-result views, so the two can differ until the caller updates state;
    // being remember rather than rememberSaveable, it is lost on configuration change.
    val query = remember { mutableStateOf("") }
    // The order is: clear the text, run onBack, then navigator?.back(); with a null navigator only
    // the first two happen.
    BackHandler(onBack = {
        query.value=""
        onBack()
        navigator?.back()
    })


    // navigationClick repeats the back handler's three steps, so a change to one should be made in
    // both.
    WallToolBarScreen(
        toolBarTitle = stringResource(R.string.listen_bottom_btn),
        backgroundColor = AppColors.toolbar,
        extraColor = AppColors.toolbar,
        contentPadding = padding,
        navigationClick = {
            query.value=""
            onBack()
            navigator?.back()},
        actions = {},
        scrollableContent = { topPadding, bottomPadding ->
            when{
                // Branch order decides ties: a state with isLoading true and an error set still
                // shows the skeleton, and needsInternet wins over error, so a state with both
                // shows the retry view.
                state.isLoading-> DrataDexLoadingScreen(topPadding,bottomPadding)

                state.needsInternet-> NoInternetScreen(onRetry)
                // Only a fixed string resource is shown; the content of state.error never reaches
                // the screen.
                state.error!=null->
                    ErrorScreen(message = stringResource(R.string.error_msg))
                else->{
                // Without a navigator, the content's navigation calls do nothing.
                DrataDexContent(
                    navigator = navigator,
                    topPadding = topPadding,
                    bottomPadding=bottomPadding,
                    items=state.items,
                    searchText=state.searchText,
                    text=query,
                    onQueryChange=onQueryChange
                )
            }
        }}
    )
}

@Composable
internal fun DrataDexContent(
    navigator: Navigator?,
    topPadding: Dp,
    bottomPadding: Dp,
    items:List<DrataDexItem>,
    searchText:String?,
    text:MutableState<String>,
    onQueryChange:(String)->Unit,
){
    // Padding comes before background, so the background fills only the area inside the 16dp side
    // margins.
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 0.dp)
        .background(AppColors.background), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {

        // Pushes the search bar below the area the toolbar screen reports as taken at the top.
        Spacer(modifier = Modifier.height(topPadding))
     DrataDexSearchBar(text=text,
        onQueryChange=onQueryChange)

        when{
            // Empty items with null or "" searchText gives the no-content view; with searchText
            // "abc" it gives NoResultSearch("abc"), where isNullOrEmpty lets searchText be used as
            // non-null.
            items.isEmpty()-> if (searchText.isNullOrEmpty()) {
            NoContentScreen(
                icon = NoRecentlyListenedIcon.NoRecentlyListened
            )
        } else {
            NoResultSearch(searchText)
        }
            else-> DrataDexList(navigator,bottomPadding,items)
        }
    }
}

@Composable
private fun DrataDexList(navigator: Navigator?,bottomPadding: Dp, items: List<DrataDexItem>){
    // Both view models are resolved only when there are items to list, so the empty and loading
    // paths never request them.
    val playerViewModel: PlayerViewModel = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()

    // A new callbacks object is built on every recomposition of this function.
    val callbacks = DrataDexCallbacks(navigator,mainViewModel,playerViewModel)
    val keyboard = LocalSoftwareKeyboardController.current

    LazyColumn(
        modifier = Modifier.fillMaxWidth()
            .fillMaxHeight().background(AppColors.background),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = LazyColumnHistory(items, callbacks,
            playerViewModel, keyboard, bottomPadding)
    )
}

@Composable
fun DrataDexLoadingScreen(topPadding: Dp, bottomPadding: Dp ) {
    Column(horizontalAlignment = Alignment.Start) {

        Spacer(modifier = Modifier.height(topPadding))

        SimpleSearchTextField(
            modifier = Modifier
                .placeholder(enabled = true)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            textPlaceHolder = stringResource(R.string.search_label),
        )
        Spacer(modifier = Modifier.height(16.dp))

        /* Title Placeholder */
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(R.string.listened_title),
                modifier = Modifier.placeholder(enabled = true),
                color = AppColors.titleText,
                style = AppTypography.title,
            )
        }

        /* LazyColumn Placeholder */
        Spacer(modifier = Modifier.height(12.dp))
        // Twelve fixed cards with blank texts stand in for list rows while loading, each followed
        // by the same 8dp gap the real list uses.
        repeat(12){
            RecentlyListenedHorizontalCard(
                modifier = Modifier.placeholder(enabled = true),
                "",
                "placeholder",
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        Spacer(modifier = Modifier.height(bottomPadding))
    }
}

@Composable
fun DrataDexSearchBar(text: MutableState<String>,
                                   onQueryChange: (String) -> Unit={}
){
    Column(horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(8.dp))
        // onClear only reports an empty query upward; whether the shown text is reset is left to
        // SearchTextField.
        SearchTextField(modifier = Modifier.fillMaxWidth(),
            text = text,
            textPlaceHolder = stringResource(R.string.search_label),
            false,
            onValueChange = onQueryChange,
            onClear = { onQueryChange("") }
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}
