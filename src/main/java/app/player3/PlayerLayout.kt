/*
 * Builds the player's bottom overlay inside a box that fills the padded screen. A column pinned to
 * the bottom stacks an optional snackbar, the animated player bar and a spacer. A separate box at
 * the same bottom edge holds the offline status bar. Its state comes from two Koin-provided view
 * models observed as LiveData, so the layout recomposes whenever snackbar, bar visibility or
 * offline status change.
 */
package app.player3

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import app.alarm.Navigator
import app.main.MainViewModel
import app.main.OfflineStatus
import app.main.getOfflineBarPadding
import app.cast2.PlayerViewModel
import app.snackbar.NrjSnackBar
import org.koin.androidx.compose.koinViewModel

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun PlayerLayout(
    navTo: Navigator,
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    // Both view models are resolved through Koin: the main one drives the snackbar and the bar's
    // visibility, and the player one drives the offline status.
    val mainViewModel = koinViewModel<MainViewModel>()
    val playerVM = koinViewModel<PlayerViewModel>()
    // These initial values hold until each LiveData emits: no snackbar, player bar shown, offline
    // bar hidden.
    val showSnackbar by mainViewModel.showSnackbar.observeAsState(initial = false)
    val barHidden by mainViewModel.barHidden.observeAsState(initial = false)
    val offlineStatus by playerVM.offlineStatus.observeAsState(initial = OfflineStatus.Hidden)

    // This is remembered across recompositions and passed to OfflineStatusBar as a state holder
    // rather than as a plain value.
    val bottomBarHeight = remember { mutableStateOf(0.dp) }

    BoxWithConstraints(modifier = Modifier
        .padding(paddingValues)
        .fillMaxWidth()
        .fillMaxHeight(),
    ) {

        // This stores the box's maximum height in pixels, converted to dp with the current
        // density. That is the whole height left after paddingValues, not the measured height of
        // any bar.
        bottomBarHeight.value = with(LocalDensity.current) {
            constraints.maxHeight.toDp()
        }

        // Children stack top to bottom, so the snackbar sits above the player bar and the spacer
        // is lowest.
        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
            Column(modifier = Modifier.wrapContentHeight()) {

                if (showSnackbar) {
                    NrjSnackBar()
                }

                AnimatedVisibility(
                    visible = !barHidden,
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically(),
                ) {
                    // Tapping the bar navigates to the "player" route.
                    PlayerMixtapeBottomBar(
                        modifier = Modifier,
                        playBarAction = {
                            navTo.navigateTo("player")
                        })
                }

                // The spacer's height depends on whether the offline bar is visible
                val goingOffline = offlineStatus != OfflineStatus.Hidden
                Spacer(Modifier.height(getOfflineBarPadding(goingOffline)))
            }
        }

        // This box is declared after the column, so it draws over it at the same bottom edge. The
        // spacer above changes with the same offline condition.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            // It is visible for every status other than Hidden, and it fades and slides in and
            // out.
            AnimatedVisibility(
                visible = offlineStatus != OfflineStatus.Hidden,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                OfflineStatusBar(navTo, bottomBarHeight)
            }
        }
    }
}
