// Stand-in for the app's Google Ad Manager banner: no ad service is reachable here, so the slot
// keeps the banner's size and shows nothing.
package app.ads

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrjnetwork.model.AdBanner

/**
 * The display ad of [adBanner]'s slot, [AdBanner.width] by [AdBanner.height] dp.
 */
@Composable
fun GamBannerAd(adBanner: AdBanner, modifier: Modifier = Modifier) {
    Spacer(modifier.size(adBanner.width.dp, adBanner.height.dp))
}
