/*
 * Checks for Flutter classes by loading them by name at runtime. Each check catches any lookup
 * error and wraps it as a failure result, then reports true only when no failure occurred. The
 * private constructor leaves INSTANCE as the only instance.
 */
package com.bitmovin.player.core.framework;

import Ni.u_2;
import Ni.w_2;

public final class FlutterDetector {
   public static final FlutterDetector INSTANCE = new FlutterDetector();

   private FlutterDetector() {
   }

   public final boolean hasPlayerPlugin() {
      Object result;
      try {
         // When the class is found, Class.forName also initializes it, which runs its static
         // initializers.
         result = Class.forName("com.bitmovin.player.flutter.PlayerPlugin");
      } catch (Throwable e) {
         result = w_2.createFailure(e);
      }

      // The class is present unless the lookup ended in a failure result
      return !(result instanceof u_2);
   }

   public final boolean hasFlutterView() {
      Object result;
      try {
         result = Class.forName("io.flutter.embedding.android.FlutterView");
      } catch (Throwable e) {
         result = w_2.createFailure(e);
      }

      return !(result instanceof u_2);
   }
}
