/*
 * A two-tier bitmap cache. Bitmaps live in an LRU bounded by their total byte size. Each entry the
 * LRU drops, whether evicted, removed or replaced, goes to the weak cache through
 * BitmapLruCache.entryRemoved. Lookups, keys and sizes here consult only the LRU tier. Bitmaps too
 * big for the LRU skip it and go straight to the weak cache.
 */
package app.cache.memory;

import E3.e_2;

import androidx.collection.LruCache;

import L3.a_2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RealMemoryCache implements MemoryCache {
    public final BitmapLruCache lruCache;
    public final WeakMemoryCache weakCache;

    public RealMemoryCache(int i, WeakMemoryCache weakMemoryCache) {
        this.weakCache = weakMemoryCache;
        this.lruCache = new BitmapLruCache(i, this);
    }

    @Override // app.cache.memory.MemoryCache
    public void clearMemory() {
        // trimToSize(-1) evicts every entry, because no size can be at or below -1. Each evicted
        // entry then moves to the weak cache.
        this.lruCache.trimToSize(-1);
    }

    @Override // app.cache.memory.MemoryCache
    public e_2 get(MemoryCache$Key memoryCache$Key) {
        // A hit also marks the key as most recently used. A miss returns null without looking in
        // the weak cache.
        CacheValue cacheValue = (CacheValue) this.lruCache.get(memoryCache$Key);
        if (cacheValue != null) {
            return new e_2(cacheValue.bitmap, cacheValue.extras);
        }
        return null;
    }

    @Override // app.cache.memory.MemoryCache
    public Set<MemoryCache$Key> getKeys() {
        // Keys of a snapshot taken at call time, ordered from least to most recently used.
        return ((LinkedHashMap) ((Map) this.lruCache.snapshot())).keySet();
    }

    @Override // app.cache.memory.MemoryCache
    public int getMaxSize() {
        return this.lruCache.maxSize();
    }

    @Override // app.cache.memory.MemoryCache
    public int getSize() {
        return this.lruCache.size();
    }

    @Override // app.cache.memory.MemoryCache
    public boolean remove(MemoryCache$Key memoryCache$Key) {
        // Removal also triggers entryRemoved, so the removed bitmap lands in the weak cache.
        return this.lruCache.remove(memoryCache$Key) != null;
    }

    @Override // app.cache.memory.MemoryCache
    public void set(MemoryCache$Key memoryCache$Key, Bitmap bitmap, Map<String, ? extends Object> map) {
        int allocationByteCountCompat = a_2.getAllocationByteCountCompat(bitmap);
        int maxSize = this.lruCache.maxSize();
        LruCache m_2 = this.lruCache;
        // An entry bigger than maxSize would be evicted right after put, so it is kept out. For
        // example, with maxSize 4 MB a 6 MB bitmap takes the else branch.
        if (allocationByteCountCompat <= maxSize) {
            m_2.put(memoryCache$Key, new CacheValue(bitmap, map, allocationByteCountCompat));
        } else {
            // Too large for the strong cache: drop any old entry and hand the bitmap to the weak cache.
            m_2.remove(memoryCache$Key);
            this.weakCache.set(memoryCache$Key, bitmap, map, allocationByteCountCompat);
        }
    }

    @Override // app.cache.memory.MemoryCache
    public void trimMemory(int i) {
        // Levels of 40 and above empty the LRU. Levels 10 to 19 halve it, so a size of 800 is
        // trimmed to at most 400. All other levels do nothing.
        if (i >= 40) {
            clearMemory();
            return;
        }
        if (10 > i || i >= 20) {
            return;
        }
        LruCache m_2 = this.lruCache;
        m_2.trimToSize(m_2.size() / 2);
    }
}
