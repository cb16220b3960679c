/*
 * Contract for notifications driven by a position: advance or jump it, toggle or reset delivery,
 * and set the listener.
 */
package com.bitmovin.player.core.util;

import kotlin.jvm.functions.Function2;

public interface Schedulable {
    void advanceTo(long position);

    void disable();

    void enable();

    void jumpTo(long position);

    void reset();

    void setListener(Function2 listener);
}
