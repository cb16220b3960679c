package app.search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ads.GamBannerAd
import app.radio.ui.HeaderSectionRadioShowDetail
import fr.zenrevan.nrjnetwork.model.AdBanner
import fr.zenrevan.nrjnetwork.model.RadioShowDetail

/**
 * A section row of a detail list, picked by [kind]: 13 is the radio show's header ([item] the
 * RadioShowDetail), 14 its ad banner ([item] the AdBanner; none draws nothing).
 */
fun DetailSectionLambda(item: Any?, kind: Int): @Composable LazyItemScope.() -> Unit = when (kind) {
    13 -> { { HeaderSectionRadioShowDetail(item as RadioShowDetail) } }
    14 -> {
        {
            (item as AdBanner?)?.let { banner ->
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { GamBannerAd(banner) }
            }
        }
    }
    else -> throw IllegalArgumentException("caseId")
}
