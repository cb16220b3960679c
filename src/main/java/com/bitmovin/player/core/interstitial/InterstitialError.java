/*
 * Lists the two failures an interstitial asset-list load can report, each with a numeric code and
 * a fixed message.
 */
package com.bitmovin.player.core.interstitial;

public enum InterstitialError {
    /**
     * Codes are 100 for network failures and 101 for parse failures; they are read through
     * getCode.
     */
    NetworkError(100, "A network error occurred while trying to load interstitial asset list."),
    ParseError(101, "An error occurred while parsing the interstitial asset list response.");


    private final int code;
    private final String message;

    InterstitialError(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
