/*
 * Builds the router wrapper from the application context's MediaRouter.
 */
package com.bitmovin.player.core.cast

import android.content.Context
import androidx.mediarouter.media.MediaRouter

internal fun createRouterAdapter(context: Context): MediaRouterWrapper = MediaRouterAdapter(MediaRouter.getInstance(context.applicationContext))
