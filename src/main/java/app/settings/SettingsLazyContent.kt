/*
 * Lays out the settings screen as one full-size scrolling LazyColumn and hands all of its rows to
 * SettingsListBuilder. State objects are kept here and passed on without being read, so the
 * builder reads their values when it builds the rows.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.FragmentActivity
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import app.auth.AuthSession
import app.alarm.Navigator
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import app.startup.StartUpViewModel
import app.theme.AppColors

/**
 * The opt-in is needed because PermissionState comes from the experimental accompanist permissions
 * API.
 */
@OptIn(ExperimentalPermissionsApi::class)
class SettingsLazyContent(
    private val titleState: State<*>,
    private val title: String?,
    private val iconRes: Int?,
    private val subtitleState: State<*>,
    private val activity: FragmentActivity,
    private val tracker: SettingsViewModel,
    private val repository: AuthSession,
    private val userState: Navigator?,
    private val flagState: State<*>,
    private val bannerConfig: PermissionState,
    private val viewModel: StartUpViewModel,
    private val webviewsState: State<*>,
    private val webviewList: State<*>,
    private val enabledState: State<*>,
    private val expandedState: State<*>,
    private val bottomSpacing: State<*>,
    private val listState: State<*>
) {
    /**
     * Only topPadding and bottomPadding reach the builder, which adds them to its fixed top and
     * bottom spacers. The scope argument is not read.
     */
    @Composable
    operator fun invoke(
        scaffoldScope: BoxScope,
        topPadding: Dp,
        bottomPadding: Dp,
        lazyListState: LazyListState
    ) {
        // The builder's arguments are matched by position, so titleState becomes its loading flag,
        // title its label and iconRes its badgeCount. bottomSpacing becomes its webviewsState,
        // listState its webview list and webviewsState its enabledState. animateContentSize
        // animates height changes, such as a loading row appearing or going away. The list state
        // comes from the caller, so the scroll position is held outside this class.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(AppColors.screenBackground)
                .animateContentSize(),
            state = lazyListState,
            content = SettingsListBuilder(
                titleState,
                topPadding,
                title,
                iconRes,
                activity,
                tracker,
                repository,
                subtitleState,
                userState,
                flagState,
                bannerConfig,
                bottomSpacing,
                listState,
                viewModel,
                webviewsState,
                bottomPadding
            )
        )
    }
}
