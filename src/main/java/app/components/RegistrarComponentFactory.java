/*
 * Builds Firebase components for a ComponentContainer. The constructor argument kind picks which
 * registrar factory create calls. Kinds 0 to 7 delegate to transport, installations, A/B testing
 * and sessions registrars or build a user-agent publisher. Kinds 8 to 10 hand out shared scheduled
 * executors, and anything else returns the UI executor.
 */
package app.components;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import app.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.concurrent.ScheduledExecutorService;

public final class RegistrarComponentFactory implements ComponentFactory {
   public final int kind;

   public RegistrarComponentFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object create(ComponentContainer container) {
      // kind is final, so one factory instance always produces the same kind of component.
      switch (this.kind) {
         case 0:
            return TransportRegistrar.c(container);
         case 1:
            return TransportRegistrar.b(container);
         case 2:
            return TransportRegistrar.a(container);
         case 3:
            return FirebaseInstallationsRegistrar.a(container);
         case 4:
            // The publisher gets every LibraryVersion registered in the container plus the global
            // library-version registrar, so versions from both sources are reported.
            return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
         case 5:
            return AbtRegistrar.a(container);
         case 6:
            return FirebaseSessionsRegistrar.b(container);
         case 7:
            return FirebaseSessionsRegistrar.a(container);
         case 8:
            // Firebase Lazy builds its value on the first get and then returns the same instance,
            // so every component built with this kind shares one executor.
            return (ScheduledExecutorService)ExecutorsRegistrar.a.get();
         case 9:
            return (ScheduledExecutorService)ExecutorsRegistrar.c.get();
         case 10:
            return (ScheduledExecutorService)ExecutorsRegistrar.b.get();
         // Any kind outside 0 to 10, negative values included, falls through to the UI executor
         // singleton.
         default:
            Lazy lazy = ExecutorsRegistrar.a;
            return UiExecutor.INSTANCE;
      }
   }
}
