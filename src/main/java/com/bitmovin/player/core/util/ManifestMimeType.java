/*
 * Names the media types the player distinguishes: manifest formats at the top level, and audio,
 * text and video types in nested enums. Each constant carries its MIME type string, and both
 * getMimeType and toString return that string. Logging or concatenating a constant therefore
 * yields the MIME type rather than the constant name. Each enum also builds an entries list from
 * values() in its static block.
 */
package com.bitmovin.player.core.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ManifestMimeType {
    Json("application/json"),
    Dash("application/dash+xml"),
    Hls("application/x-mpegURL"),
    SmoothStreaming("application/vnd.ms-sstr+xml");

    private static final EnumEntries entries;
    private final String mimeType;

    public enum AudioMimeType {
        Mp4("audio/mp4"),
        Mpeg("audio/mpeg");

        private static final EnumEntries entries;
        private final String mimeType;

        static {
            entries = EnumEntriesKt.enumEntries(values());
        }

        AudioMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    public enum TextMimeType {
        WebVtt("text/vtt");

        private static final EnumEntries entries;
        private final String mimeType;

        static {
            entries = EnumEntriesKt.enumEntries(values());
        }

        TextMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    public enum VideoMimeType {
        Mp4("video/mp4"),
        WebM("video/webm"),
        H263("video/3gpp");

        private static final EnumEntries entries;
        private final String mimeType;

        static {
            entries = EnumEntriesKt.enumEntries(values());
        }

        VideoMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }
    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    /**
     * The constructor runs once per constant in declaration order, so values() and entries list
     * the constants in the order written above.
     */
    ManifestMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    /**
     * Because toString returns the MIME type, passing its result to valueOf throws
     * IllegalArgumentException; lookups must use the constant name.
     */
    @Override
    public String toString() {
        return this.mimeType;
    }
}
