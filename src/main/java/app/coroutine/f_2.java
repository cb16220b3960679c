package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda;

public final class f_2 extends RestrictedSuspendLambda {
   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return result;
   }

   public f_2(Continuation completion) {
      super(completion);
   }
}
