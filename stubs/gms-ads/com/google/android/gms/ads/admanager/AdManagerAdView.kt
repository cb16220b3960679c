// Stand-in for the Google Mobile Ads SDK (its public API is not served by Maven Central): an Ad
// Manager banner view. There is no ad server: a request with a unit id and a size is filled with a
// blank creative of its first size (a plain view), reported to the listener's onAdLoaded, posted
// to the main thread as the SDK does; one without gets onAdFailedToLoad and the view stays empty.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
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
    fun getAdUnitId(): String? = adUnitId
    fun getAdSize(): AdSize? = adSizes.firstOrNull()
    fun setAdListener(listener: AdListener) { adListener = listener }

    fun loadAd(request: AdManagerAdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isNullOrEmpty() || adSizes.isEmpty()) {
                adListener?.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No ad for $adUnitId (${adSizes.joinToString()})", "com.google.android.gms.ads"))
            } else {
                removeAllViews()
                addView(View(context).apply { setBackgroundColor(Color.LTGRAY) })
                adListener?.onAdLoaded()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
