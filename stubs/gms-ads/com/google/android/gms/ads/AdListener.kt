// Stand-in for the Google Mobile Ads SDK (its public API is not served by Maven Central; no ad
// server): the callbacks of an ad view's load.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
