/*
 * Closeable, indexed item source: getCount gives the size and getItem fetches one item by index.
 */
package com.bitmovin.player.core.cast;

import java.io.Closeable;

public interface CastItemSource extends Closeable {
    int getCount();

    Object getItem(int i, Si.d_2 continuation);
}
