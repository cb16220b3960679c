/*
 * Three functions each return a k_2: one passes its four arguments plus a trailing false to the
 * constructor, and two put a URI and download type into fields b and c of a D_2, build it, and
 * pass the result to create on a fresh k_2.a_2.
 */
package com.bitmovin.player.core.offline4

import android.content.Context
import android.net.Uri
import com.bitmovin.media3.common.D_2
import com.bitmovin.media3.common.Q
import com.bitmovin.media3.datasource.h_2
import com.bitmovin.media3.exoplayer.N0_2
import com.bitmovin.media3.exoplayer.offline.k_2
import com.bitmovin.media3.exoplayer.source.J_2
import com.bitmovin.media3.exoplayer.t_2
import com.bitmovin.media3.exoplayer.trackselection.n_2

fun createHelperFromMediaItem(
    mediaItem: Q,
    mediaSourceFactory: J_2?,
    trackSelectorParameters: n_2,
    rendererCapabilities: N0_2,
): k_2 {
    return k_2(mediaItem, mediaSourceFactory, trackSelectorParameters, rendererCapabilities, false)
}

fun createHelperFromUri(
    sourceUri: Uri,
    downloadType: String,
    context: Context,
    dataSourceFactory: h_2,
): k_2 {
    // Before create, the factory's a, c and b get the data source factory, the default
    // track-selector parameters and a t_2 made from the context; createHelperFromUriDefault sets
    // none of them.
    val helperFactory = k_2.a_2()
    helperFactory.a = dataSourceFactory
    helperFactory.c = k_2.DEFAULT_TRACK_SELECTOR_PARAMETERS
    helperFactory.b = t_2(context)
    val mediaItemBuilder = D_2()
    mediaItemBuilder.b = sourceUri
    mediaItemBuilder.c = downloadType
    return helperFactory.create(mediaItemBuilder.build())
}

fun createHelperFromUriDefault(
    sourceUri: Uri,
    downloadType: String,
): k_2 {
    val helperFactory = k_2.a_2()
    val mediaItemBuilder = D_2()
    mediaItemBuilder.b = sourceUri
    mediaItemBuilder.c = downloadType
    return helperFactory.create(mediaItemBuilder.build())
}
