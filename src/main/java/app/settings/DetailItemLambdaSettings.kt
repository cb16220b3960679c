/*
 * Returns the composable body of one settings row, chosen by kind. tracker and action are untyped
 * and cast inside the body, so a wrong argument fails only when the row is composed, not when the
 * lambda is built. An unknown kind throws at once, when this function is called.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.settings.sections.ParamSection
import app.settings.sections.ParamSectionEncontinu
import fr.zenrevan.nrjnetwork.R

/**
 * DetailItemLambda's settings rows, picked by [kind] with [tracker] the SettingsViewModel: 1 the
 * alarm row ([action] the Navigator), 2 the continuous reading switch ([action] its State), 3 the
 * developer ids, each copied to the clipboard on a tap ([action] the FragmentActivity).
 */
@Suppress("UNCHECKED_CAST")
fun DetailItemLambdaSettings(kind: Int, tracker: Any?, action: Any?): @Composable LazyItemScope.() -> Unit = when (kind) {
    1 -> {
        {
            val viewModel = tracker as SettingsViewModel
            val navigator = action as Navigator?
            ParamSection(stringResource(R.string.alarm_content_description)) {
                // The screen tag is sent even when navigator is null, since only the navigation
                // call is null-safe.
                viewModel.sendTagScreenSettingDetail("reveil")
                navigator?.navigateTo(NavRoutes.Alarm)
            }
        }
    }
    2 -> {
        {
            val viewModel = tracker as SettingsViewModel
            // The switch shows the State's current value, which must be a non-null Boolean for the
            // cast. Reading it during composition recomposes the row when the State changes.
            ParamSectionEncontinu(
                stringResource(R.string.settings_param_encontinu_title),
                stringResource(R.string.settings_param_encontinu_info),
                { on -> viewModel.saveOnContinuousReadingState(on) },
                (action as State<*>).value as Boolean
            )
        }
    }
    3 -> {
        {
            val viewModel = tracker as SettingsViewModel
            val activity = action as FragmentActivity
            // Each id is observed as Compose state, so its row updates when the LiveData emits.
            // While an id is null, its row shows an empty string.
            val token = viewModel.firebaseToken.observeAsState().value
            val advertisingId = viewModel.advertisingId.observeAsState().value
            val pianoId = viewModel.pianoId.observeAsState().value
            ParamSection("Firebase token", token ?: "") { viewModel.sendTokenToClipBoard(activity) }
            ParamSection("Advertising id", advertisingId ?: "") { viewModel.sendAdvertisingIdToClipBoard(activity) }
            ParamSection("Piano id", pianoId ?: "") { viewModel.sendPianoIdToClipBoard(activity) }
        }
    }
    else -> throw IllegalArgumentException("caseId")
}
