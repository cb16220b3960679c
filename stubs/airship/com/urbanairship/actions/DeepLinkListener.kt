// Stand-in for the Airship SDK (not served by Maven Central): the listener Airship hands a push's deep
// link to; true means the app handled it.
package com.urbanairship.actions

fun interface DeepLinkListener {
    fun onDeepLink(deepLink: String): Boolean
}
