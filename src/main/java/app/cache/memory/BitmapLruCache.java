/*
 * An LruCache of CacheValue entries, weighed by each entry's stored byte size, that passes every
 * dropped entry to the owning RealMemoryCache's weak cache.
 */
package app.cache.memory;

import androidx.collection.LruCache;

import coil.memory.MemoryCache$Key;

public final class BitmapLruCache extends LruCache {
    public final RealMemoryCache cache;

    public BitmapLruCache(int i, RealMemoryCache realMemoryCache) {
        super(i);
        this.cache = realMemoryCache;
    }

    @Override // LruCache
    public void entryRemoved(boolean z, Object obj, Object obj2, Object obj3) {
        MemoryCache$Key memoryCache$Key = (MemoryCache$Key) obj;
        CacheValue cacheValue = (CacheValue) obj2;
        // The LRU calls this for eviction, explicit removal and replacement alike, so every
        // dropped bitmap moves to the weak tier with its extras and size.
        this.cache.weakCache.set(memoryCache$Key, cacheValue.bitmap, cacheValue.extras, cacheValue.size);
    }

    @Override // LruCache
    public int sizeOf(Object obj, Object obj2) {
        return ((CacheValue) obj2).size;
    }
}
