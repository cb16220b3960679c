/*
 * Adapts one of two delegates to java.util.Comparator; which one depends on the constructor, which
 * fixes kind. With kind 0, compare forwards both arguments to the Comparison and turns its numeric
 * result into an int.
 */
package app.collections;

import O1.g_2;

import java.nio.ByteBuffer;
import java.util.Comparator;

public final class SwitchComparator implements Comparator {
   public final int kind;
   public final Object delegate;

   public SwitchComparator(Comparison comparison) {
      this.kind = 0;
      this.delegate = comparison;
   }

   public SwitchComparator(g_2 source, ByteBuffer buffer) {
      this.kind = 1;
      this.delegate = source;
   }

   @Override
   public final int compare(Object left, Object right) {
      Object delegate = this.delegate;
      switch (this.kind) {
         case 0:
            // The Comparison's result must be a Number; its sign gives the order, for example -1
            // puts left first.
            return ((Number)((Comparison)delegate).invoke(left, right)).intValue();
         default:
            g_2 source = (g_2)delegate;
            Integer leftIndex = (Integer)left;
            Integer rightIndex = (Integer)right;
            source.getClass();
            return 0;
      }
   }
}
