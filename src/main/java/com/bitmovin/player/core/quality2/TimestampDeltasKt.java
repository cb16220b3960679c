/*
 * Provides two list helpers. One removes a leading run of elements that match a predicate. The
 * other turns a sequence of numbers into differences between neighbours and reduces those
 * differences to a float.
 */
package com.bitmovin.player.core.quality2;

import Oi.N_2;
import Oi.Q;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class TimestampDeltasKt {
  public static final float meanDelta(List list) {
    return meanOfDeltas(list);
  }

  // Removes leading elements for as long as the predicate holds.
  private static final boolean removeWhileMatching(Iterable iterable, Function1 predicate) {
    boolean removed = false;
    Iterator iterator = iterable.iterator();
    // Stops at the first element that fails the predicate, and that element stays. For example,
    // [1, 2, 5, 3] with x < 3 leaves [5, 3]. The iterator must support remove.
    while (iterator.hasNext() && ((Boolean) predicate.invoke(iterator.next())).booleanValue()) {
      iterator.remove();
      removed = true;
    }
    return removed;
  }

  public static final boolean removeWhile(Iterable iterable, Function1 predicate) {
    return removeWhileMatching(iterable, predicate);
  }

  // Averages the differences between consecutive values.
  private static final float meanOfDeltas(List list) {
    Iterator iterator = list.iterator();
    Iterable iterable;
    // An empty list passes Q.INSTANCE on, instead of a list of deltas.
    if (!iterator.hasNext()) {
      iterable = Q.INSTANCE;
    } else {
      ArrayList<Long> deltas = new ArrayList<>();
      Object previous = iterator.next();

      while (iterator.hasNext()) {
        Object current = iterator.next();
        // Each delta is current minus previous, so [100, 130, 170] gives [30, 40], and a single
        // element gives an empty list.
        deltas.add(Long.valueOf(((Number) current).longValue() - ((Number) previous).longValue()));
        previous = current;
      }

      iterable = deltas;
    }

    return (float) N_2.p1(iterable);
  }
}
