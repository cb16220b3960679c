// Stand-in for the Google Mobile Ads SDK (its public API is not served by Maven Central; no ad
// server): the size of a banner slot, in dp.
package com.google.android.gms.ads

class AdSize(private val width: Int, private val height: Int) {
    fun getWidth(): Int = width
    fun getHeight(): Int = height
    override fun toString(): String = "${width}x$height"
}
