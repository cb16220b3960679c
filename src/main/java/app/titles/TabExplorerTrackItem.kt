package app.titles

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.GamBannerAd
import app.media.metadata.formatDate
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.AdBanner
import fr.zenrevan.nrjnetwork.model.RecentlyPlayedTrack
import ui.RecentlyListenedHorizontalCard

/** The head of the titles list: its section title. */
object TabExplorerHeader {
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.dratadex_section_title),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColors.sectionTitle,
            style = AppTypography.sectionTitle
        )
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * One played track of the titles list: its artwork, title, artist and the hour it was played. Every
 * [adRepeat]-th track (not the first) has the list's banner above it, as the podcast detail's
 * episodes do; a repeat of 0 or no banner shows none.
 */
@Composable
fun LazyItemScope.TabExplorerTrackItemContent(index: Int, track: RecentlyPlayedTrack, adRepeat: MutableState<*>, adBanner: MutableState<*>) {
    val repeat = adRepeat.value as Int
    val banner = adBanner.value as AdBanner?
    if (banner != null && repeat > 0 && index > 0 && index % repeat == 0) {
        GamBannerAd(banner, Modifier.padding(PaddingValues(horizontal = 0.dp, vertical = 16.dp)))
    }
    RecentlyListenedHorizontalCard(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth(),
        imageUrl = track.artworkImage ?: "",
        title = track.title,
        information = "${track.artist} • ${track.playedAt.formatDate("HH:mm")}",
    )
}
