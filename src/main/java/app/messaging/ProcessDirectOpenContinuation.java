/*
 * Suspension frame for ResolveContinuation's direct-open handler that holds the resume value, the
 * state label and saved locals. Resuming it calls the handler again with this frame as the
 * continuation.
 */
package app.messaging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class ProcessDirectOpenContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public ResolveContinuation receiver;
   public String sessionId;

   @NotNull
   public final ResolveContinuation processor;

   public ProcessDirectOpenContinuation(@NotNull ResolveContinuation processor, Continuation $completion) {
      super($completion);
      this.processor = processor;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Sets the sign bit on label before re-entry, while the lower bits keep the stored state
      // value.
      this.label |= Integer.MIN_VALUE;
      return ResolveContinuation._access$processDirectOpen(processor, null, this);
   }
}
