/*
 * A restricted coroutine continuation that, when resumed, rethrows a failed result and otherwise
 * returns the resumed value unchanged to its completion.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class PassThroughContinuation extends RestrictedContinuationImpl {
   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return result;
   }

   public PassThroughContinuation(Continuation completion) {
      super(completion);
   }
}
