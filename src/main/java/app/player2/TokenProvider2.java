package app.player2;

import kotlin.coroutines.Continuation;

public interface TokenProvider2 {
    /**
     * This may return COROUTINE_SUSPENDED and deliver the token through the continuation later.
     */
    Object getToken(Continuation<? super String> continuation);
}
