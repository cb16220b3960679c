/*
 * Forwards every SubtitleParser.Factory call to the wrapped factory; the no-argument constructor
 * wraps e_2(0).
 */
package com.bitmovin.player.core.subtitle

import S7.SubtitleParser
import S7.e_2

internal class SubtitleParserFactoryWrapper(private val subtitleParserFactory: SubtitleParser.Factory) : SubtitleParser.Factory by subtitleParserFactory {
    constructor() : this(e_2(0))
}
