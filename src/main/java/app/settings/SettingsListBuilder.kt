/*
 * Fills the settings LazyColumn with rows in a fixed top-to-bottom order. First come a top spacer,
 * an optional loading row, detail and content rows, a privacy row and four fixed composable rows.
 * Then come one row per settings webview, two closing rows and a bottom spacer. The loading flag
 * and the webview list are read inside invoke, so their current values decide which rows exist.
 */
package app.settings

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.settings.sections.ParamSection
import fr.zenrevan.nrjnetwork.R
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.FragmentActivity
import fr.zenrevan.nrjnetwork.model.AppSettingsWebview
import app.auth.AuthSession
import app.alarm.Navigator
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import app.startup.StartUpViewModel
import androidx.compose.runtime.State
import app.search.ui.DetailItemLambda
import app.core.combiningMarksPattern

/**
 * Serves as the LazyColumn content lambda, and each call adds every row again in the same order.
 */
@OptIn(ExperimentalPermissionsApi::class)
class SettingsListBuilder(
    private val loadingState: State<*>,
    private val topSpacing: Dp,
    private val label: String?,
    private val badgeCount: Int?,
    private val activity: FragmentActivity,
    private val tracker: SettingsViewModel,
    private val repository: AuthSession,
    private val expandedState: State<*>,
    private val userState: Navigator?,
    private val flagState: State<*>,
    private val bannerConfig: PermissionState,
    private val webviewsState: State<*>,
    private val webviewList: State<*>,
    private val viewModel: StartUpViewModel,
    private val enabledState: State<*>,
    private val bottomSpacing: Dp
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            // Kind 0 adds 96dp, so a topSpacing of 24dp gives a 120dp gap above the first row.
            SpacerItem(topSpacing, 0)(this) // Spacer(96dp + topPadding)
        }
        // The cast throws if the state holds anything but a Boolean. When it is false, no loading
        // row is added and the rows below move up.
        val loading = loadingState.value as Boolean
        if (loading) {
            lazyListScope.item {
                SettingsLoadingItem(
                    label,
                    badgeCount,
                    activity,
                    tracker,
                    repository,
                    expandedState,
                    0
                )(this)
            }
        }
        lazyListScope.item {
            DetailItemLambda(1, tracker, userState)(this)
        }
        lazyListScope.item {
            DetailItemLambda(2, tracker, flagState)(this)
        }
        lazyListScope.item {
            ScreenContentLambda(bannerConfig, 0, tracker, activity)(this)
        }

        lazyListScope.item {
            ScreenContentLambda(webviewsState, 1, tracker, activity)(this)
        }
        // remember keeps one SettingsClickAction for each tracker and activity pair, so the click
        // handler is not rebuilt on every recomposition.
        lazyListScope.item {
            // The privacy row: the consent SDK's preferences (SettingsClickAction's kind 1, which
            // no row built).
            val action = remember(tracker, activity) { SettingsClickAction(tracker, activity, 1) }
            ParamSection(stringResource(R.string.settings_label_privacy), onClick = action)
        }

        // Each of these four rows calls a prebuilt ComposableLambda directly, passing the item
        // scope and the current composer.
        lazyListScope.item { (ComposableLambdas.lambda1 as ComposableLambda)(this, currentComposer, 0) }
        lazyListScope.item { (ComposableLambdas.lambda2 as ComposableLambda)(this, currentComposer, 0) }
        lazyListScope.item { (ComposableLambdas.lambda3 as ComposableLambda)(this, currentComposer, 0) }
        lazyListScope.item { (ComposableLambdas.lambda4 as ComposableLambda)(this, currentComposer, 0) }

        // The cast is unchecked, so elements are only type-checked when a row uses them. Rows
        // follow the list order, and an empty list adds none.
        val items = webviewList.value as List<AppSettingsWebview>
        for (item in items) {
            lazyListScope.item {
                ScreenContentLambda(item, 2, tracker, activity)(this)
            }
        }

        lazyListScope.item {
            DetailItemLambda(3, tracker, activity)(this)
        }
        lazyListScope.item {
            ScreenContentLambda(tracker, viewModel, enabledState)(this)
        }
        combiningMarksPattern
        lazyListScope.item {
            // Kind 1 adds 64dp, so a bottomSpacing of 16dp leaves 80dp below the last row.
            SpacerItem(bottomSpacing, 1)(this) // Spacer(64dp + bottomPadding)
        }
    }
}
