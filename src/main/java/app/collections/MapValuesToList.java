/*
 * Wraps a map's values as a coroutine lambda result. create binds the map argument to a fresh
 * instance, and invoke runs that instance's body at once. The body hands the map's values
 * collection to H_2.R0 and wraps the returned list in a WrapperUtils. The body has no suspension
 * point, so a call finishes in one step.
 */
package app.collections;

import Oi.H_2;

import app.util.WrapperUtils;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Map;

public final class MapValuesToList extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object map;

   public MapValuesToList(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Arity 2 matches Function2, and each call gets its own instance, so concurrent invocations
      // never share the stored map.
      MapValuesToList lambda = new MapValuesToList(2, completion);
      lambda.map = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // The value must be a Map, or the cast throws ClassCastException before any work is done;
      // Unit stands in for the resume result.
      return ((MapValuesToList)this.create((Map)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resume result carries a failure; the Unit passed by invoke goes straight
      // through.
      ResultKt.throwOnFailure(result);
      List values = H_2.R0(((Map)this.map).values());
      return new WrapperUtils(values);
   }
}
