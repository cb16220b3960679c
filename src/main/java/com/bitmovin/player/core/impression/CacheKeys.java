/*
 * Turns a CacheKey into its string form.
 */
package com.bitmovin.player.core.impression;

public abstract class CacheKeys {

    // Builds "baseKey" or "baseKey:suffix" when a suffix is present.
    private static final String buildKey(com.bitmovin.player.core.source2.CacheKey cacheKey) {
        StringBuilder stringBuilder = new StringBuilder().append(cacheKey.getBaseKey());
        String string;
        String suffix = cacheKey.getSuffix();
        // concat never returns null, so only a null suffix gives the bare base key: base "v" with
        // suffix "2" yields "v:2", with a null suffix just "v".
        if (suffix == null || (string = ":".concat(suffix)) == null) {
            string = "";
        }
        return stringBuilder.append(string).toString();
    }

    public static final String keyOf(com.bitmovin.player.core.source2.CacheKey cacheKey) {
        return buildKey(cacheKey);
    }
}
