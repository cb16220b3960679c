package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.features.FeatureFlagManager
import app.features.RemoteSearchFeature
import app.widgets.VerticalSpacer
import fr.zenrevan.nrj.R

/**
 * The search row of a list, chosen by [caseId]. Case 4: the explorer's search field; a touch opens
 * the search when the remote search is on, else tags the tap ([onClick]) and opens the local search.
 */
class SearchItemContent(
    private val featureFlags: FeatureFlagManager,
    private val caseId: Int,
    private val onClick: () -> Unit,
    private val navigator: Navigator?,
) : (LazyItemScope, Composer, Int) -> Unit {

    private val content: @Composable LazyItemScope.() -> Unit = {
        when (caseId) {
            4 -> {
                VerticalSpacer(8, Modifier)
                Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    SimpleSearchTextField(
                        modifier = Modifier.fillMaxWidth(),
                        textPlaceHolder = stringResource(R.string.search_label),
                    )
                    // Drawn over the read-only field, so the touch reaches this row.
                    Box(Modifier.matchParentSize().clickable { openSearch() })
                }
                VerticalSpacer(16, Modifier)
            }
            else -> throw IllegalArgumentException("caseId")
        }
    }

    private fun openSearch() {
        if (featureFlags.isFeatureActivated(RemoteSearchFeature.ID)) {
            navigator?.navigateTo(NavRoutes.Search)
        } else {
            onClick()
            navigator?.navigateTo(NavRoutes.LocalSearch)
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // A held composable lambda is a ComposableLambda: called through it, not cast to a function type.
        (content as ComposableLambda).invoke(p1, p2, p3)
    }
}
