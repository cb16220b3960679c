/*
 * map takes a Continuation and returns Object, which is the JVM form of a Kotlin suspend function.
 */
package com.bitmovin.player.core.buffer;

import kotlin.coroutines.Continuation;

public interface SourceResultMapper {
    Object map(Continuation continuation);
}
