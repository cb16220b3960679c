/*
 * Contract for a bounded in-memory bitmap cache. set stores a bitmap and its extras under a key,
 * and get returns an e_2. There are also size queries, removal and trimming.
 */
package app.cache.memory;

import E3.e_2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.Map;
import java.util.Set;

public interface MemoryCache {
    void clearMemory();

    e_2 get(MemoryCache$Key memoryCache$Key);

    Set<MemoryCache$Key> getKeys();

    int getMaxSize();

    int getSize();

    boolean remove(MemoryCache$Key memoryCache$Key);

    void set(MemoryCache$Key memoryCache$Key, Bitmap bitmap, Map<String, ? extends Object> map);

    void trimMemory(int i);
}
