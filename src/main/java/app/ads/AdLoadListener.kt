package app.ads

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Keeps [isLoaded] to whether the banner view holds an ad: true once one loaded, false when the
 * load failed (the slot then shows nothing).
 */
class AdLoadListener(private val isLoaded: MutableState<Boolean>) : AdListener() {
    override fun onAdLoaded() {
        isLoaded.value = true
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        isLoaded.value = false
    }
}
