// Stand-in for the Google Mobile Ads SDK (its public API is not served by Maven Central): an Ad
// Manager banner view. There is no ad server, so no ad can be fetched: a load ends in the
// listener's onAdFailedToLoad, posted to the main thread as the SDK does, and the view stays empty.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdView(context: Context) : ViewGroup(context) {
    private var adSizes: Array<out AdSize> = emptyArray()
    private var adUnitId: String? = null
    private var adListener: AdListener? = null

    fun setAdSizes(vararg sizes: AdSize) { adSizes = sizes }
    fun setAdUnitId(id: String) { adUnitId = id }
    fun setAdListener(listener: AdListener) { adListener = listener }

    fun loadAd(request: AdManagerAdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No ad server: no ad for $adUnitId (${adSizes.joinToString()})", "com.google.android.gms.ads"))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
