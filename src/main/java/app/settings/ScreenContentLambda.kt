/*
 * Renders one of several Compose fragments from a single invokable class: settings rows, the
 * search header, player bars, alarm prerequisite cards, an action sheet and a podcast episode
 * header. The integer kind picks the branch in invoke, and that branch casts the three captured
 * values to the types it needs. The constructor arguments must therefore match the chosen kind, or
 * the cast throws. Click handlers are built inside remember, keyed on the captured values, so
 * recompositions reuse one handler until a key changes.
 */
package app.settings

import alarm.ui.AlarmPrerequisiteCard
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.alarm.Navigator
import app.alarm2.AlarmViewModel
import app.buttons.SearchButton
import app.theme.AppColors
import app.theme.AppTypography
import app.features.FeatureFlagManager
import app.invalidation.BoundAction
import app.core.getEpisodesNumberLabel
import app.lambdas.ComposeSpacing
import app.search.ui.SheetContentType
import app.main.MainViewModel
import app.main.MainViewModelAction
import app.main.sheet.ActionBottomSheet
import app.podcast.detail.PodcastDetailContent
import app.prerequisites.AlarmPrerequisite
import app.search.ui.ActionLambda
import app.search.ui.SearchPeriodButton
import app.search.ui.CallbackDispatcher
import app.section.SectionBar
import app.settings.sections.ParamSection
import app.settings.sections.ParamSectionEncontinu
import app.startup.StartUpViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.AppSettingsWebview
import fr.zenrevan.nrjnetwork.model.Brand
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ui.controls.PlayerContentType
import ui.controls.DirectPlayerBar
import ui.controls.MixtapePlayerBar
import ui.controls.ControlClickListener
import ui.controls.ControlState
import ui.controls.PodcastPlayerBar
import ui.controls.RadioPlayerBar
import ui.controls.VideoPlayerBar

/**
 * Shared body of several content lambdas; [kind] selects which one runs
 * and the captured values are cast to what that body needs.
 */
@OptIn(ExperimentalPermissionsApi::class)
class ScreenContentLambda(
    @JvmField val captured1: Any?,
    @JvmField val kind: Int,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?
) : @Composable (Any?) -> Unit {

    /**
     * Builds the body for kind 3. The arguments are reordered so the StartUpViewModel lands in
     * captured1, the SettingsViewModel in captured2 and the state in captured3, which is the
     * layout branch 3 casts them back from.
     */
    constructor(
        restarter: SettingsViewModel,
        startUpViewModel: StartUpViewModel,
        encontinuState: State<*>
    ) : this(startUpViewModel, 3, restarter, encontinuState)

    /**
     * Only kind 6 reads the argument p; every other branch ignores it. Any kind not listed below,
     * 5 included, falls through to the else branch.
     */
    @Composable
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                return run {
                    val title = stringResource(R.string.settings_label_profiling)
                    // Only PermissionStatus.Granted counts as on; any other status, such as a
                    // denied one, shows the deactivated label.
                    val status = (captured1 as PermissionState).status
                    val value = if (status == PermissionStatus.Granted) {
                        stringResource(R.string.settings_action_value_activated)
                    } else {
                        stringResource(R.string.settings_action_value_deactivated)
                    }
                    val c2 = captured2 as SettingsViewModel
                    val c3 = captured3 as FragmentActivity
                    // The action is keyed on the view model and the activity, so the same
                    // SettingsClickAction survives recompositions and is rebuilt only when either
                    // changes. The code 0 is passed to it unchanged.
                    val action = remember(c2, c3) { SettingsClickAction(c2, c3, 0) }
                    ParamSection(title, value, action)
                }
            }
            1 -> {
                return run {
                    val title = stringResource(R.string.settings_label_skipongen)
                    val booleanState = captured1 as MutableState<*>
                    // Reading value during composition makes this row recompose when the state
                    // flips. The value must be a Boolean, or the cast throws.
                    val value = if (booleanState.value as Boolean) {
                        stringResource(R.string.settings_action_value_activated)
                    } else {
                        stringResource(R.string.settings_action_value_deactivated)
                    }
                    val c2 = captured2 as SettingsViewModel
                    val c3 = captured3 as FragmentActivity
                    // The remember keying matches kind 0, but with 2 passed instead of 0, so this
                    // row and the kind 0 row get separate action instances.
                    val action = remember(c2, c3) { SettingsClickAction(c2, c3, 2) }
                    ParamSection(title, value, action)
                }
            }
            2 -> {
                return run {
                    // The title comes straight from the webview entry, not from a string resource,
                    // so it is shown exactly as delivered.
                    val webview = captured1 as AppSettingsWebview
                    val title = webview.title
                    val c2 = captured2 as SettingsViewModel
                    val c3 = captured3 as FragmentActivity
                    // The webview is a key as well, so each entry gets its own BoundAction, and
                    // passing a different entry rebuilds it.
                    val action = remember(c2, webview, c3) {
                        BoundAction(c2, 1, webview, c3)
                    }
                    // No value text is passed, so the row shows only the title and runs the bound
                    // action on click.
                    ParamSection(title, onClick = { action() })
                }
            }
            3 -> {
                return run {
                    // The audience measurement (Piano) consent switch: it read the continuous
                    // reading row's strings, so both switches bore the same title.
                    val title = stringResource(R.string.settings_param_consent_piano_title)
                    val info = stringResource(R.string.settings_param_consent_piano_info)
                    val c2 = captured2 as SettingsViewModel
                    val c1 = captured1 as StartUpViewModel
                    // CallbackDispatcher receives both view models. The lambda passed below
                    // forwards each new switch state to it.
                    val onToggle = remember(c2, c1) { CallbackDispatcher(1, c2, c1) }
                    // The switch position is read from this state on each composition, so it
                    // follows any change to the state.
                    val booleanState = captured3 as MutableState<*>
                    ParamSectionEncontinu(
                        title,
                        info,
                        { onToggle(it) },
                        booleanState.value as Boolean
                    )
                }
            }
            4 -> {
                return run {
                    val centerHorizontally = Alignment.CenterHorizontally
                    val featureRemote = "FEATURE_REMOTE_SEARCH"
                    androidx.compose.foundation.layout.Column(
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                        horizontalAlignment = centerHorizontally
                    ) {
                        SectionBar(stringResource(R.string.search_title), null)
                        // The button spans the full width with 16 dp on each side and no vertical
                        // padding.
                        val m = Modifier.fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                        val featureFlags = captured1 as FeatureFlagManager
                        // The button label depends on the FEATURE_REMOTE_SEARCH flag. When the
                        // flag is active the button reads mainpage_search_button; otherwise it
                        // reads search_button_back.
                        val buttonRes = if (featureFlags.isFeatureActivated(featureRemote)) {
                            R.string.mainpage_search_button
                        } else {
                            R.string.search_button_back
                        }
                        val goBack = stringResource(buttonRes)
                        val c2 = captured2 as () -> Unit
                        val c3 = captured3 as Navigator
                        // ActionLambda gets the captured callback and the navigator, and is kept
                        // across recompositions until either of them changes.
                        val action = remember(c2, c3) { ActionLambda(9, c2, c3) }
                        SearchButton(
                            modifier = m,
                            text = goBack,
                            onClick = { action() }
                        )
                        // Leaves 40 dp below the button at the bottom of the column.
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
            }
            6 -> {
                return run {
                    // The parameter must be a PlayerContentType.
                    val value = p as PlayerContentType
                    val c1 = captured1 as ControlState
                    val c2 = captured2 as Brand
                    val c3 = captured3 as ControlClickListener
                    // Each listed PlayerContentType gets its own bar, with OTHER mapped to
                    // VideoPlayerBar. Every bar receives the same state, brand and listener.
                    when (value) {
                        PlayerContentType.DIRECT -> {
                            DirectPlayerBar(c1, c2, c3)
                        }
                        PlayerContentType.PODCAST -> {
                            PodcastPlayerBar(c1, c2, c3)
                        }
                        PlayerContentType.WEB_RADIO -> {
                            RadioPlayerBar(c1, c2, c3)
                        }
                        PlayerContentType.MIXTAPE -> {
                            MixtapePlayerBar(c1, c2, c3)
                        }
                        PlayerContentType.OTHER -> {
                            VideoPlayerBar(c1, c2, c3)
                        }
                    }
                }
            }
            7 -> {
                return run {
                    val modifierI = ComposeSpacing.spaced(Modifier.fillMaxWidth(), 4)
                    val m = modifierI.background(color = AppColors.cardBackground)
                    androidx.compose.foundation.layout.Column(
                        modifier = m,
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                        horizontalAlignment = androidx.compose.ui.Alignment.Start
                    ) {
                        // A null list renders the background column with no cards. Reading the
                        // state here recomposes the column when the list is replaced.
                        val prerequisites =
                            (captured1 as MutableState<*>).value as List<AlarmPrerequisite>?
                        if (prerequisites != null) {
                            for (prerequisite in prerequisites) {
                                val title = stringResource(prerequisite.labelRes)
                                val c2 = captured2 as AlarmViewModel
                                val c3 = captured3 as Context
                                // The prerequisite is part of the key, so each card keeps an
                                // action bound to its own item. With three prerequisites, three
                                // BoundAction instances are remembered, one per loop pass.
                                val action = remember(c2, c3, prerequisite) {
                                    BoundAction(c2, 19, c3, prerequisite)
                                }
                                // Every card is shown enabled, whatever the prerequisite.
                                AlarmPrerequisiteCard(
                                    label = title,
                                    enabled = true,
                                    onClick = { action() }
                                )
                            }
                        }
                    }
                }
            }
            8 -> {
                return run {
                    val m = Modifier.background(color = AppColors.sheetBackground)
                    val c2 = captured2 as MainViewModel
                    // The dismiss action depends only on the MainViewModel, so it is rebuilt only
                    // when that view model changes.
                    val onDismiss = remember(c2) { MainViewModelAction(c2, 0) }
                    Box(
                        modifier = m,
                        contentAlignment = androidx.compose.ui.Alignment.TopStart
                    ) {
                        // The sheet content and the navigator come straight from captured1 and
                        // captured3. A null navigator is allowed and is passed on as is.
                        ActionBottomSheet(
                            captured1 as SheetContentType,
                            onDismiss,
                            captured3 as Navigator?
                        )
                    }
                }
            }
            else -> {
                return run {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .defaultMinSize(minHeight = 56.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val c2 = captured2 as PodcastDetailContent
                        val c1 = captured1 as Activity?
                        val num = if (c1 != null) {
                            getEpisodesNumberLabel(c1, c2.episodes.size)
                        } else {
                            ""
                        }
                        val bg = AppColors.secondaryText
                        val st = AppTypography.labelStyle
                        val color = TextOverflow.Ellipsis
                        // Weight 1f lets the label take the width left after the button, on one
                        // line with an ellipsis when it does not fit. A long label therefore never
                        // pushes the button off the row.
                        Text(
                            text = num,
                            modifier = Modifier.weight(1f),
                            color = bg,
                            overflow = color,
                            maxLines = 1,
                            style = st
                        )
                        // The period button shows as selected whenever a date range is set,
                        // whatever its bounds.
                        val isSelected = c2.dateRange != null
                        // The click callback is passed through without remember, so it is the same
                        // captured lambda on every composition.
                        val onClick = captured3 as () -> Unit
                        SearchPeriodButton(
                            selected = isSelected,
                            onClick = onClick
                        )
                    }
                }
            }
        }
    }
}
