/*
 * A MemoryCache with no strong tier. It stores nothing itself, reports zero size and zero limit,
 * and its get and remove find nothing. set only forwards the bitmap, its extras and its byte size
 * to the weak cache. get never consults that cache, so reads through this class always miss.
 */
package app.cache.memory;

import E3.e_2;

import Oi.T_2;

import L3.a_2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.Map;
import java.util.Set;

public final class StrongMemoryCacheDelegate implements MemoryCache {
    public final WeakMemoryCache weakCache;

    public StrongMemoryCacheDelegate(WeakMemoryCache weakMemoryCache) {
        this.weakCache = weakMemoryCache;
    }

    @Override // app.cache.memory.MemoryCache
    public void clearMemory() {
    }

    @Override // app.cache.memory.MemoryCache
    public e_2 get(MemoryCache$Key memoryCache$Key) {
        return null;
    }

    @Override // app.cache.memory.MemoryCache
    public Set<MemoryCache$Key> getKeys() {
        return T_2.INSTANCE;
    }

    @Override // app.cache.memory.MemoryCache
    public int getMaxSize() {
        return 0;
    }

    @Override // app.cache.memory.MemoryCache
    public int getSize() {
        return 0;
    }

    @Override // app.cache.memory.MemoryCache
    public boolean remove(MemoryCache$Key memoryCache$Key) {
        return false;
    }

    @Override // app.cache.memory.MemoryCache
    public void set(MemoryCache$Key memoryCache$Key, Bitmap bitmap, Map<String, ? extends Object> map) {
        // The byte size is computed here because the weak cache's set takes it as a parameter
        // rather than measuring the bitmap itself.
        this.weakCache.set(memoryCache$Key, bitmap, map, a_2.getAllocationByteCountCompat(bitmap));
    }

    @Override // app.cache.memory.MemoryCache
    public void trimMemory(int i) {
    }
}
