package app.radio.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import java.util.Locale

/** The fixed rows of the radio show screen's list: the gaps between its sections and the podcasts' title. */
object NextContinuation {
    /** The gap below the web radio highlight. */
    val remoteControlConfig: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

    /** The gap above the marketing banners. */
    val dependencyCreator: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }

    /** The gap below the marketing banners. */
    val afterMarketingItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }

    /** The gap below the episodes. */
    val afterEpisodesItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }

    /** The gap above the podcasts' title. */
    val podcastsLeadItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)) }

    /** The podcasts' title. */
    val podcastsHeaderItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.podcasts).uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            color = AppColors.sectionTitle,
            style = AppTypography.sectionTitle,
        )
    }

    /** The gap below the podcasts. */
    val afterPodcastsItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
}
