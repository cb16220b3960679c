/*
 * Suspend lambda that reports a fixed deep-link outcome to a stored callback: a DeeplinkResult
 * with no link, the marketing flag set and no extra parameters. It never reads its scope argument.
 */
package app.tracking;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DeeplinkLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;

   public DeeplinkLambda(Function1 callback, Continuation completion) {
      super(2, completion);
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new DeeplinkLambda(this.$callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call builds a new instance bound to the given completion and starts it at once with
      // Unit as the resume value.
      return ((DeeplinkLambda) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure result is rethrown here, so the callback runs only after a successful resume.
      ResultKt.throwOnFailure(result);
      DeeplinkResult deeplinkResult = new DeeplinkResult(null, true, null);
      this.$callback.invoke(deeplinkResult);
      return Unit.INSTANCE;
   }
}
