package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import Ui.k_2;

public final class f_2 extends k_2 {
   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return result;
   }

   public f_2(Continuation completion) {
      super(completion);
   }
}
