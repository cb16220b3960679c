package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import app.auth.AuthSession
import app.invalidation.BoundAction
import app.settings.sections.SettingsAccountSection
import fr.zenrevan.nrjnetwork.R

/**
 * The signed-in user's account row of the settings list: [label] the e-mail, [completion] how
 * much of the profile is filled (percent), [userTagState] the user's tag; a tap opens the profile
 * (BoundAction 2) and reloads the settings and the session.
 */
class SettingsLoadingItem(
    private val label: String?,
    private val completion: Int?,
    private val activity: FragmentActivity,
    private val tracker: SettingsViewModel,
    private val repository: AuthSession,
    private val userTagState: State<*>,
    private val kind: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val gender = repository.userGender.collectAsState().value
        val onClick = remember(activity, tracker, repository) { BoundAction(activity, 2, tracker, repository) }
        val description = (userTagState.value as String?)
            ?: completion?.let { stringResource(R.string.dalnono_header_completion, it) }
        SettingsAccountSection(
            title = label.orEmpty(),
            status = null,
            idGender = gender,
            description = description,
            onClick = { onClick() }
        )
    }
}
