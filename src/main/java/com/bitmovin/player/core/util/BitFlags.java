/*
 * Tests that all bits of flag are set in value; a zero flag always passes.
 */
package com.bitmovin.player.core.util;

public abstract class BitFlags {
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
