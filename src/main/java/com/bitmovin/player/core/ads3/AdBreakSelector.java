/*
 * Yields the next selection through one call that takes a continuation argument.
 */
package com.bitmovin.player.core.ads3;

public interface AdBreakSelector {

    Object next(Si.d_2 continuation);
}
