/*
 * Coroutine body that applies a close-button visibility flag. It stores the flag in a Compose
 * MutableState, logs it, and then sends it as a message through the CustomMessageHandler held in a
 * second MutableState. create copies the captured states and flag into a fresh instance per run.
 * invoke builds that instance and calls invokeSuspend directly, so the body finishes without
 * suspending.
 */
package app.player.ui;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.bitmovin.player.ui.CustomMessageHandler;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import timber.log.Timber;

public final class CloseButtonVisibilityUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState visibilityState;
   public final boolean closeButtonVisible;
   public final MutableState messageHandlerState;

   public CloseButtonVisibilityUpdater(MutableState visibilityState, boolean closeButtonVisible,
                                MutableState messageHandlerState, Continuation completion) {
      super(2, completion);
      this.visibilityState = visibilityState;
      this.closeButtonVisible = closeButtonVisible;
      this.messageHandlerState = messageHandlerState;
   }

   @Override
   public Continuation create(Object value, Continuation completion) {
      return new CloseButtonVisibilityUpdater(this.visibilityState, this.closeButtonVisible, this.messageHandlerState, completion);
   }

   @Override
   public Object invoke(Object coroutineScope, Object completion) {
      return ((CloseButtonVisibilityUpdater)this.create((CoroutineScope)coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed incoming result is rethrown here, before any state or message changes.
      ResultKt.throwOnFailure(result);
      // The local state is written first, so it changes even when no handler is present.
      this.visibilityState.setValue(this.closeButtonVisible);
      Timber.Forest.d("Close button visibility changed: " + this.closeButtonVisible);
      // If the handler state holds null, the change stays local and is only logged.
      CustomMessageHandler messageHandler = (CustomMessageHandler)this.messageHandlerState.getValue();
      if (messageHandler != null) {
         // The flag travels as the text "true" or "false" produced by String.valueOf.
         messageHandler.sendMessage("setCloseButtonVisible", String.valueOf(this.closeButtonVisible));
      }

      return Unit.INSTANCE;
   }
}
