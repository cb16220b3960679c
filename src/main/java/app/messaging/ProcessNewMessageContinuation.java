/*
 * Suspension frame for ResolveContinuation's new-message handler that holds the resume value, the
 * state label and saved locals, including a pending SortActionHandler. Resuming it re-enters the
 * handler with this frame as the continuation.
 */
package app.messaging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import message.SortActionHandler;
import org.jetbrains.annotations.NotNull;

public final class ProcessNewMessageContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public ResolveContinuation receiver;
   public SortActionHandler pendingRequest;
   public String sessionId;

   @NotNull
   public final ResolveContinuation processor;

   public ProcessNewMessageContinuation(@NotNull ResolveContinuation processor, Continuation $completion) {
      super($completion);
      this.processor = processor;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Sets the sign bit on label before re-entry, while the lower bits keep the stored state
      // value.
      this.label |= Integer.MIN_VALUE;
      // Re-enters with a null message argument and this frame as the continuation.
      return ResolveContinuation._access$processNewMessage(processor, null, this);
   }
}
