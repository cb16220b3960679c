/*
 * Builds a user-agent string by passing the context and the app_name string resource to
 * f0_2.getUserAgent.
 */
package com.bitmovin.player.core.offline5

import android.content.Context
import app.dispatch5.f0_2
import com.bitmovin.player.core.R

internal object UserAgentUtils {
    fun buildUserAgent(context: Context): String {
        val appName = context.getString(R.string.app_name)
        return f0_2.getUserAgent(context, appName)
    }
}
