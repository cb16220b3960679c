package app.http;

import Dk.a_2;

import Ni.Q;
import Ni.w_2;

import Ui.m_2;

import Zi.c_2;

import dj.o_2;

import java.io.InputStream;

public final class ReadTextSuspendLambda extends m_2 implements o_2 {
    public Object input;

    public ReadTextSuspendLambda(int i, Si.d_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        // Arity 2 matches invoke's two arguments, the stream and the continuation.
        ReadTextSuspendLambda readTextSuspendLambda = new ReadTextSuspendLambda(2, continuation);
        readTextSuspendLambda.input = obj;
        return readTextSuspendLambda;
    }

    @Override // dj.o_2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance, so input is never shared between calls.
        return ((ReadTextSuspendLambda) create((InputStream) obj, (Si.d_2) obj2)).invokeSuspend(Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ti.a_2 coroutineSingletons = Ti.a_2.COROUTINE_SUSPENDED;
        // A failure result is rethrown before any bytes are read.
        w_2.throwOnFailure(obj);
        // The whole stream is read into memory and decoded as UTF-8.
        return new String(c_2.readBytes((InputStream) this.input), a_2.UTF_8);
    }
}
