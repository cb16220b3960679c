/*
 * Uri.parse and the URL constructor; URL throws MalformedURLException.
 */
package com.bitmovin.player.core.util

import android.net.Uri
import java.net.URL

internal fun String.toUri(): Uri {
    return Uri.parse(this)
}

internal fun String.toUrl(): URL {
    return URL(this)
}
