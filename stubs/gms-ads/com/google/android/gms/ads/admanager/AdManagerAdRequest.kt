// Stand-in for the Google Mobile Ads SDK (its public API is not served by Maven Central; no ad
// server): an Ad Manager ad request.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor() {
    class Builder {
        fun build(): AdManagerAdRequest = AdManagerAdRequest()
    }
}
