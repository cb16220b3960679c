/*
 * Walks a set whose entries are chained by key: a map gives each key's entry, and each entry names
 * the next key, so iteration goes through the set in link order. The iterator keeps the next key
 * and a count of keys already returned, and stops once that count reaches the map's size. It is
 * read-only, and a key that can no longer be found is reported as a concurrent modification.
 */
package persistent.collections;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import app.markers.MappedMarker;

public class PersistentSetIterator implements Iterator<Object>, MappedMarker {
    /**
     * Index of the node which will be returned by this iterator.
     */
    public int index;

    /**
     * Key for the next element.
     */
    public Object nextKey;

    /**
     * Map which contains set's elements.
     */
    public final Map<Object, PersistentSetEntry> nodes;

    public PersistentSetIterator(Object key, Map<Object, PersistentSetEntry> map) {
        this.nextKey = key;
        this.nodes = map;
    }

    public final Map<Object, PersistentSetEntry> getMap$runtime() {
        return this.nodes;
    }

    public final int getIndex$runtime() {
        return this.index;
    }

    public final void setIndex$runtime(int i) {
        this.index = i;
    }

    public final boolean hasNext() {
        // Completion is decided by count, not by a null link; for a three-element set, index goes
        // 0, 1, 2, 3 and hasNext turns false at 3.
        return this.index < this.nodes.size();
    }

    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        Object key = this.nextKey;
        // The index is increased before the lookup, so a failed lookup still uses up one step.
        this.index++;
        PersistentSetEntry value = nodes.get(key);
        // A stored key that cannot be found means its hash changed after insertion, so the chain
        // cannot be followed.
        if (value == null) {
            throw new ConcurrentModificationException(
                    "Hash code of an element (" + key + ") has changed after it was added to the persistent set."
            );
        }
        this.nextKey = value.next;
        return key;
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
