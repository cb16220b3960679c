package app.http;

import kotlin.text.Charsets;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.io.ByteStreamsKt;

import kotlin.jvm.functions.Function2;

import java.io.InputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReadTextSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public ReadTextSuspendLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches invoke's two arguments, the stream and the continuation.
        ReadTextSuspendLambda readTextSuspendLambda = new ReadTextSuspendLambda(2, continuation);
        readTextSuspendLambda.input = obj;
        return readTextSuspendLambda;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance, so input is never shared between calls.
        return ((ReadTextSuspendLambda) create((InputStream) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before any bytes are read.
        ResultKt.throwOnFailure(obj);
        // The whole stream is read into memory and decoded as UTF-8.
        return new String(ByteStreamsKt.readBytes((InputStream) this.input), Charsets.UTF_8);
    }
}
