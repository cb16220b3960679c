/*
 * Parses a single string value into a map of headers.
 */
package com.bitmovin.player.core.util;

import java.util.Map;

public interface HeaderParser {
    Map parseHeaders(String value);
}
