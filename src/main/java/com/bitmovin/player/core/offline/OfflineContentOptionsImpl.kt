/*
 * Plain holder of the video, audio and text option lists and a nullable thumbnail entry, all
 * exposed through the OfflineContentEntry interface without any further processing.
 */
package com.bitmovin.player.core.offline

import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry

internal class OfflineContentOptionsImpl(
    override val videoOptions: List<VideoOfflineOptionEntry>,
    override val audioOptions: List<AudioOfflineOptionEntry>,
    override val textOptions: List<TextOfflineOptionEntry>,
    override val thumbnailOption: ThumbnailEntry?,
) : OfflineContentEntry
