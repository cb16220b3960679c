package app.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.cards.LibraryCard
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import java.util.Locale

/**
 * The cards above the podcasts of the library (the latest episodes of the followed podcasts, the
 * downloaded episodes), as the library's loading screen draws them.
 */
@Composable
fun LibraryCardsHeader(navigator: Navigator? = null) {
    Column(modifier = Modifier) {
        Spacer(Modifier.height(16.dp))
        LibraryCard(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            iconResId = R.drawable.ic_favorite,
            text = stringResource(R.string.favorite_short),
            onClick = { navigator?.navigateTo(NavRoutes.LastEpisodes) }
        )
        Spacer(Modifier.height(8.dp))
        LibraryCard(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            iconResId = R.drawable.ic_download,
            text = stringResource(R.string.download),
            onClick = { navigator?.navigateTo(NavRoutes.OfflineEpisodes) }
        )
    }
}

/** Rows of the library's lists, chosen by [caseId]. Case 1: the podcasts' header cards. */
class LibraryItemContent(
    private val navigator: Navigator?,
    private val caseId: Int,
) : (LazyItemScope, Composer, Int) -> Unit {

    private val content: @Composable LazyItemScope.() -> Unit = {
        when (caseId) {
            1 -> LibraryCardsHeader(navigator)
            else -> throw IllegalArgumentException("caseId")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // A composable lambda with a receiver is compiled to a (receiver, Composer, Int) function.
        (content as (LazyItemScope, Composer, Int) -> Unit)(p1, p2, p3)
    }
}

/** The library's fixed rows that capture nothing. */
object LibrarySingletons {
    /** The title over the followed podcasts. */
    val header: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.favorite_short).uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
            color = AppColors.sectionTitle,
            style = AppTypography.sectionTitle
        )
    }

    /** The space under the last row, clear of the bottom bar. */
    val footer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp + AppDimens.bottomPadding))
    }
}
