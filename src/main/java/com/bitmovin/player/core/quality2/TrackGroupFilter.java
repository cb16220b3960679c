/*
 * Declares one operation that takes track groups and a predicate and returns a List.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.media3.common.T0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface TrackGroupFilter {
  List filterTrackGroups(T0_2 trackGroups, Function1 trackGroupPredicate);
}
