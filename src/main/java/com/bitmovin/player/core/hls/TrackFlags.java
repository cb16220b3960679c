/*
 * Copies an m_2, OR-ing newFlags into its flags and keeping its other five fields as they are.
 * Because the flags are OR-ed, bits can be added but never cleared: flags 0b0001 with newFlags
 * 0b0100 gives 0b0101, and newFlags 0 gives a copy with the same flags.
 */
package com.bitmovin.player.core.hls;

import P7.m_2;

public abstract class TrackFlags {
    public static final m_2 withFlags(m_2 extractor, int newFlags) {
        return copyWithFlags(extractor, newFlags);
    }

    private static final m_2 copyWithFlags(m_2 extractor, int newFlags) {
        return new m_2(extractor.subtitleParserFactory, extractor.flags | newFlags, extractor.timestampAdjuster, extractor.sideloadedTrack, extractor.closedCaptionFormats, extractor.additionalEmsgTrackOutput);
    }
}
