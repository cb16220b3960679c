/*
 * A key-value cache contract that returns e_2 values, with size and limit queries, key listing,
 * removal, clearing and an int-driven trimMemory.
 */
package app.cache.memory;

import E3.e_2;

import coil.memory.MemoryCache$Key;

import java.util.Set;

public interface BasicMemoryCache {
    void clear();

    e_2 get(MemoryCache$Key memoryCache$Key);

    Set<MemoryCache$Key> getKeys();

    int getMaxSize();

    int getSize();

    boolean remove(MemoryCache$Key memoryCache$Key);

    void set(MemoryCache$Key memoryCache$Key, e_2 value);

    void trimMemory(int i);
}
