/*
 * Loads from a String, takes a continuation argument and returns an untyped Object.
 */
package com.bitmovin.player.core.thumbnail;

public interface StringDataLoader {
  Object load(String str, Si.d_2 continuation);
}
