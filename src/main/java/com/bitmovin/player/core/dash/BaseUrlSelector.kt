/*
 * Returns the URL of the base URL chosen by the exclusion list, or of the first entry when it
 * picks none.
 */
package com.bitmovin.player.core.dash

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl

internal class BaseUrlSelector(private val baseUrlExclusionList: BaseUrlExclusionList) : StringListConverter {

    override fun convert(urls: MutableList<BaseUrl>): String {
        return (baseUrlExclusionList.selectBaseUrl(urls) ?: urls.first()).url
    }
}
