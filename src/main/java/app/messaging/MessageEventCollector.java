/*
 * Flow collector that hands each EpisodeListState to a ResolveContinuation handler: DirectOpen
 * passes its send id, NewMessage passes its message, and any other state is ignored. A handler's
 * result matters only when it is the suspension marker.
 */
package app.messaging;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import org.jetbrains.annotations.NotNull;

public final class MessageEventCollector implements FlowCollector<EpisodeListState> {
   @NotNull
   public final ResolveContinuation processor;

   public MessageEventCollector(@NotNull ResolveContinuation processor) {
      super();
      this.processor = processor;
   }

   @Override
   public final Object emit(EpisodeListState value, Continuation<? super Unit> continuation) {
      if (value instanceof EpisodeListState.DirectOpen) {
         Object result = ResolveContinuation._access$processDirectOpen(processor, ((EpisodeListState.DirectOpen) value).sendId, continuation);
         // Passing the marker back up lets the caller suspend and resume later through the
         // continuation; any other handler result is dropped and Unit is returned.
         if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
         }
      } else if (value instanceof EpisodeListState.NewMessage) {
         Object result = ResolveContinuation._access$processNewMessage(processor, ((EpisodeListState.NewMessage) value).message, continuation);
         if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
         }
      }

      return Unit.INSTANCE;
   }
}
