/*
 * A holder with final fields for a cached bitmap, its extras map, and the byte size counted
 * against the LRU limit.
 */
package app.cache.memory;

import android.graphics.Bitmap;

import java.util.Map;

public final class CacheValue {
    public final Bitmap bitmap;
    public final Map extras;
    public final int size;

    public CacheValue(Bitmap bitmap, Map extras, int size) {
        this.bitmap = bitmap;
        this.extras = extras;
        this.size = size;
    }
}
