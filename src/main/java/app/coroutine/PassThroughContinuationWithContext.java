/*
 * Continuation frame bound to an explicit coroutine context; on resumption it rethrows a failed
 * result and otherwise returns the successful value unchanged to its caller.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PassThroughContinuationWithContext extends ContinuationImpl {
   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return result;
   }

   public PassThroughContinuationWithContext(Continuation completion, CoroutineContext context) {
      super(completion, context);
   }
}
