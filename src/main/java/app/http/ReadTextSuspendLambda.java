/*
 * A suspend lambda that reads an InputStream to its end and decodes the bytes as UTF-8 text. It
 * returns the string from its first step and never suspends.
 */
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

    public ReadTextSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each invocation gets a fresh instance that holds its own stream, so no state is shared
        // between calls.
        ReadTextSuspendLambda readTextSuspendLambda = new ReadTextSuspendLambda(2, continuation);
        readTextSuspendLambda.input = value;
        return readTextSuspendLambda;
    }

    @Override // Function2
    public final Object invoke(Object inputStream, Object continuation) {
        // Unit is passed as the initial result that throwOnFailure checks before the read.
        return ((ReadTextSuspendLambda) create((InputStream) inputStream, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume result carries a failure, before any bytes are read.
        ResultKt.throwOnFailure(result);
        // Reads all remaining bytes into memory before decoding, so a stream's full size is held
        // at once.
        return new String(ByteStreamsKt.readBytes((InputStream) this.input), Charsets.UTF_8);
    }
}
