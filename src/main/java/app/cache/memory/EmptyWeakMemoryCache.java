/*
 * A WeakMemoryCache that keeps nothing. set discards its input, get always returns null, remove
 * always reports false, and clearMemory and trimMemory do nothing. Anything handed to it is
 * therefore lost. The int constructor ignores its argument and delegates to the no-argument one.
 */
package app.cache.memory;

import E3.e_2;

import Oi.T_2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.Map;
import java.util.Set;

public final class EmptyWeakMemoryCache implements WeakMemoryCache {

    public EmptyWeakMemoryCache() {
    }

    public EmptyWeakMemoryCache(int i) {
        this();
    }

    @Override // app.cache.memory.WeakMemoryCache
    public void clearMemory() {
    }

    @Override // app.cache.memory.WeakMemoryCache
    public e_2 get(MemoryCache$Key memoryCache$Key) {
        return null;
    }

    @Override // app.cache.memory.WeakMemoryCache
    public Set<MemoryCache$Key> getKeys() {
        return T_2.INSTANCE;
    }

    @Override // app.cache.memory.WeakMemoryCache
    public boolean remove(MemoryCache$Key memoryCache$Key) {
        return false;
    }

    @Override // app.cache.memory.WeakMemoryCache
    public void set(MemoryCache$Key memoryCache$Key, Bitmap bitmap, Map<String, ?> map, int i) {
    }

    @Override // app.cache.memory.WeakMemoryCache
    public void trimMemory(int i) {
    }
}
