/*
 * Turns an unsuccessful response's error body into a Failure through the same steps as
 * ParseErrorResponse: read the body as text, parse it with Gson, and keep only the status and
 * reason. A missing body, an empty body or JSON that fails to parse still yields a Failure, with
 * status 0 and reason "". The typed invoke and create run a fresh copy bound to a new
 * continuation, and the body completes without suspending.
 */
package app.wall;

import fr.zenrevan.nrjnetwork.model.ErrorResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.ResponseBody;

import fr.zenrevan.nrjnetwork.api.Failure;

import retrofit2.Response;

// Builds a Failure result from the error body of an unsuccessful response.
public final class ParseErrorResponseReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response $response;

    /**
     * Typed entry point. The Object overload casts its arguments and delegates here.
     */
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Failure> continuation) {
        return ((ParseErrorResponseReader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return invoke((CoroutineScope) scope, (Continuation) continuation);
    }

    public ParseErrorResponseReader(Response httpResponse, Continuation continuation) {
        super(2, continuation);
        this.$response = httpResponse;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new ParseErrorResponseReader(this.$response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ResponseBody responseBody = this.$response.errorBody();
        // No error body gives null text, which Gson turns into a null result.
        String readText = responseBody != null ? TextStreamsKt.readText(responseBody.charStream()) : null;
        ErrorResponse errorResponse;
        try {
            errorResponse = new com.google.gson.Gson().fromJson(readText, ErrorResponse.class);
        } catch (com.google.gson.JsonParseException e) {
            errorResponse = null;
        }
        // Status falls back to 0 whenever nothing was parsed.
        int status = errorResponse != null ? errorResponse.getStatus() : 0;
        String reason;
        if (errorResponse == null || (reason = errorResponse.getReason()) == null) {
            reason = "";
        }
        // Only the status and reason survive, and the first field is always null. A body that
        // parses to status 500 and reason "down" gives ErrorResponse(null, 500, "down").
        ErrorResponse errorResponse2 = new ErrorResponse(null, status, reason);
        return new Failure(errorResponse2);
    }
}
