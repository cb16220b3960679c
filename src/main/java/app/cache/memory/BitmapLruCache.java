package app.cache.memory;

import L.M_2;

import coil.memory.MemoryCache$Key;

public final class BitmapLruCache extends M_2 {
    public final RealMemoryCache cache;

    public BitmapLruCache(int i, RealMemoryCache realMemoryCache) {
        super(i);
        this.cache = realMemoryCache;
    }

    /**
     * Every entry reported as removed goes to the weak cache with its stored size, so it can still
     * be looked up there.
     */
    @Override // L.M_2
    public void entryRemoved(boolean z, Object obj, Object obj2, Object obj3) {
        MemoryCache$Key memoryCache$Key = (MemoryCache$Key) obj;
        CacheValue cacheValue = (CacheValue) obj2;
        this.cache.weakCache.set(memoryCache$Key, cacheValue.bitmap, cacheValue.extras, cacheValue.size);
    }

    @Override // L.M_2
    public int sizeOf(Object obj, Object obj2) {
        return ((CacheValue) obj2).size;
    }
}
