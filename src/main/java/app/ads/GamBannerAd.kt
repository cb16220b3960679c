package app.ads

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.search.ui.EmptyStateScreen
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import fr.zenrevan.nrjnetwork.model.AdBanner

/**
 * The Google Ad Manager banner of [adBanner]'s slot: an ad view of the slot's unit, asked for its
 * [AdBanner.width] x [AdBanner.height] dp size first, then the slot's valid sizes (EmptyStateScreen's
 * case 3 builds it). The slot takes its height only once an ad has loaded.
 */
@Composable
fun GamBannerAd(adBanner: AdBanner, modifier: Modifier = Modifier) {
    val isLoaded = remember { mutableStateOf(false) }
    val adRequest = remember { AdManagerAdRequest.Builder().build() }
    @Suppress("UNCHECKED_CAST")
    AndroidView(
        factory = EmptyStateScreen(AdSize(adBanner.width, adBanner.height), adBanner, adRequest, isLoaded, 3) as (Context) -> AdManagerAdView,
        modifier = modifier.width(adBanner.width.dp).height(if (isLoaded.value) adBanner.height.dp else 0.dp)
    )
}
