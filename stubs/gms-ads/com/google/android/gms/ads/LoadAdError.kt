// Stand-in for the Google Mobile Ads SDK (its public API is not served by Maven Central; no ad
// server): why a load failed.
package com.google.android.gms.ads

class LoadAdError(private val code: Int, private val message: String, private val domain: String) {
    fun getCode(): Int = code
    fun getMessage(): String = message
    fun getDomain(): String = domain
    override fun toString(): String = "LoadAdError($code, $message, $domain)"
}
