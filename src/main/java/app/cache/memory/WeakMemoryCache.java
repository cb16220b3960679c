/*
 * Contract for a secondary bitmap cache that receives a caller-computed size with each bitmap.
 * Unlike MemoryCache, it has no size or limit queries.
 */
package app.cache.memory;

import E3.e_2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.Map;
import java.util.Set;

public interface WeakMemoryCache {
    void clearMemory();

    e_2 get(MemoryCache$Key memoryCache$Key);

    Set<MemoryCache$Key> getKeys();

    boolean remove(MemoryCache$Key memoryCache$Key);

    void set(MemoryCache$Key memoryCache$Key, Bitmap bitmap, Map<String, ? extends Object> map, int i);

    void trimMemory(int i);
}
