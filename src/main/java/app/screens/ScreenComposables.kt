/*
 * WallToolBarScreen builds the common layout for toolbar screens as one column: a fake status bar,
 * a 44dp top navigation bar, an optional search field, and then the caller's content. It gets
 * MainViewModel and PlayerViewModel from Koin and observes their LiveData to work out how much
 * bottom space the mini player needs. That bottom space, with a top value of zero, is passed into
 * scrollableContent so the caller can pad its scrolling content.
 */
package app.screens

import app.theme.AppColors
import app.search.SimpleSearchTextField
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrj.R
import app.main.MainViewModel
import app.main.OfflineStatus
import app.main.getPlayerBarPadding
import org.koin.androidx.compose.koinViewModel
import app.cast2.PlayerViewModel
import app.navigation.TopNavigationBar

/**
 * main layout for all Wall toolbar screens
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WallToolBarScreen(
    toolBarTitle: String,
    backgroundColor: Color,
    extraColor: Color,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    navigationIcon: Int = 2131231172,
    navigationClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    showPlayerBar: Boolean = false,
    onSearchChange: ((String) -> Unit)? = null,
    scrollableContent: @Composable ColumnScope.(Dp, Dp) -> Unit,
) {
    // Both view models come from koinViewModel, so this screen shares whatever instances Koin
    // gives the current ViewModel store owner.
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()
    val playerVisible by playerViewModel.playerState.observeAsState(false)
    // observeAsState uses true until the LiveData emits, so the player bar is treated as not
    // collapsed at first.
    val playerBarVisible by mainViewModel.isPlayerVisible.observeAsState(true)

    // while the IME is displayed, only a small bottom padding is kept instead of the player bar padding
    val vb = if (WindowInsets.isImeVisible) 8.dp else
        getPlayerBarPadding(
            isMiniPlayerVisible = playerVisible != OfflineStatus.Hidden,
            isMiniPlayerCollapsed = !playerBarVisible,
        )

    // imePadding comes before the other modifiers, so the whole column moves above the keyboard.
    // The background is applied after the padding, so extraColor fills only the area inside
    // contentPadding.
    Column(modifier = Modifier
        .imePadding()
        .padding(contentPadding)
        .background(extraColor)
    ) {
        FakeStatusBar(backgroundColor)
        TopNavigationBar(
            Modifier
                .height(44.dp)
                .background(backgroundColor)
                .align(Alignment.CenterHorizontally),
            toolBarTitle,
            navigationIcon,
            actions,
            navigationClick
        )
        // The search field appears only when showPlayerBar is true. The flag has no effect on the
        // bottom padding computed above.
        if (showPlayerBar) {
            Box(modifier = Modifier
                .background(AppColors.searchBarBackground)
            ) {
                // The remember is keyed on onSearchChange, so the wrapper lambda is rebuilt only
                // when the callback changes. If onSearchChange is null, typing does nothing.
                SimpleSearchTextField(
                    Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth(),
                    textPlaceHolder = stringResource(id = R.string.rechercher),
                    onValueChange = remember(onSearchChange) { { text: String -> onSearchChange?.invoke(text) } },
                )
            }
        }

        // The first argument, the top padding, is always 0dp. The second is vb, for example 8dp
        // while the keyboard is open.
        scrollableContent(0.dp, vb)
    }
}
