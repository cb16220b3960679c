/*
 * Coroutine body that passes a stored message to LoadCallback.onLoadFailed. Each create yields a
 * new instance with the same callback and message, and invoke runs its invokeSuspend straight
 * away. The body returns Unit without ever suspending.
 */
package listener;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class LoadFailedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LoadCallback callback;
   public final String message;

   public LoadFailedNotifier(LoadCallback callback, String message, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.message = message;
   }

   @Override
   public Continuation create(Object value, Continuation completion) {
      return new LoadFailedNotifier(callback, message, completion);
   }

   @Override
   public Object invoke(Object coroutineScope, Object completion) {
      return ((LoadFailedNotifier)this.create((CoroutineScope)coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed incoming result is rethrown before the callback is reached.
      ResultKt.throwOnFailure(result);
      this.callback.onLoadFailed(this.message);
      return Unit.INSTANCE;
   }
}
