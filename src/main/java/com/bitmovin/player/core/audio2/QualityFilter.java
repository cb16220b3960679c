/*
 * Declares one operation that returns a raw List from a T0_2 value and a Function1.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.media3.common.T0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface QualityFilter {

    List filterQualities(T0_2 trackGroup, Function1 qualityOperation);

}
