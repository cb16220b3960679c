/*
 * Adapts a single pre-built extractor to the extractors-factory interface, so a progressive source
 * using it never sniffs or picks among extractors.
 */
package com.bitmovin.player.core.datasource

import S7.r_2
import android.net.Uri
import v7.B
import v7.x_2

// Always hands out the one extractor it was created with.
internal class SingleExtractorsFactory(private val extractor: x_2) : B {
    /**
     * A new one-element array is built on each call, but it always holds the same extractor
     * instance.
     */
    override fun createExtractors(): Array<x_2> {
        return arrayOf(extractor)
    }

    /**
     * The URI and response headers are ignored, so any content is handed to the same extractor.
     */
    override fun createExtractors(uri: Uri, responseHeaders: MutableMap<String, MutableList<String>>): Array<x_2> {
        return createExtractors()
    }

    /**
     * This and the setters below change nothing and return the same factory.
     */
    override fun experimentalSetCodecsToParseWithinGopSampleDependencies(flags: Int): B {
        return this
    }

    @Deprecated("Deprecated in Java")
    override fun experimentalSetTextTrackTranscodingEnabled(enabled: Boolean): B {
        return this
    }

    override fun setSubtitleParserFactory(subtitleParserFactory: r_2): B {
       return this
    }
}
