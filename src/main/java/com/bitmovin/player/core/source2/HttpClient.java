/*
 * Declares a POST call that takes a URL, a MediaType2, a Map, a String, a Long and a continuation,
 * plus a static helper that fills in defaults before calling it.
 */
package com.bitmovin.player.core.source2;

import java.net.URL;
import java.util.Map;

public interface HttpClient {
    Object post(URL url, MediaType2 mediaType2, Map map, String str, Long l, Si.d_2 continuation);

    public abstract class PostDefaults {
        /**
         * n is a bit mask of arguments to replace: bit 0x4 swaps the Map for a fixed value and bit
         * 0x10 sets the Long to 30000. With n = 0x14 both are replaced; with n = 0 the caller's
         * values pass through. A non-null o always throws.
         */
        public static Object post(final HttpClient httpClient, final URL url, final MediaType2 mediaType2, Map map, String str, Long l, final Si.d_2 c, final int n, final Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: post");
            }
            Map h = map;
            if ((n & 0x4) != 0x0) {
                h = Oi.S_2.h;
            }
            Long value = l;
            if ((n & 0x10) != 0x0) {
                value = 30000L;
            }
            return httpClient.post(url, mediaType2, h, str, value, c);
        }
    }
}
