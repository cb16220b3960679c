/*
 * Checks for React Native classes by loading them by name at runtime. A lookup that throws is
 * turned into a failure result, and each check returns true only when no failure occurred.
 * INSTANCE is the only instance.
 */
package com.bitmovin.player.core.framework;

import Ni.u_2;
import Ni.w_2;

public final class ReactNativeDetector {
   public static final ReactNativeDetector INSTANCE = new ReactNativeDetector();

   private ReactNativeDetector() {
   }

   public final boolean hasRnPlayerView() {
      Object result;
      try {
         result = Class.forName("com.bitmovin.player.reactnative.RNPlayerView");
      } catch (Throwable e) {
         result = w_2.createFailure(e);
      }

      // The class is present unless the lookup ended in a failure result
      return !(result instanceof u_2);
   }

   public final boolean hasReactRootView() {
      Object result;
      try {
         // Catching Throwable rather than only ClassNotFoundException means linkage errors during
         // loading also produce false.
         result = Class.forName("com.facebook.react.ReactRootView");
      } catch (Throwable e) {
         result = w_2.createFailure(e);
      }

      return !(result instanceof u_2);
   }
}
