/*
 * Coroutine body that turns a Retrofit response's error body into a Failure. The body is parsed as
 * JSON with Gson, and the failure holds the parsed status and reason.
 */
package app.startup;

import okhttp3.ResponseBody;
import retrofit2.Response;

import fr.zenrevan.nrjnetwork.model.ErrorResponse;
import fr.zenrevan.nrjnetwork.api.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorBodyParser extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response response;

    public ErrorBodyParser(Response httpResponse, Continuation continuation) {
        super(2, continuation);
        this.response = httpResponse;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Bridges the untyped Function2 call to the typed overload by casting both arguments.
        return invoke((CoroutineScope) coroutineScope, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Failure> continuation) {
        return ((ErrorBodyParser) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new ErrorBodyParser(response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ResponseBody responseBody = response.errorBody();
        // Reads the whole body stream as text; with no error body the text is null.
        String text = responseBody != null ? kotlin.io.TextStreamsKt.readText(responseBody.charStream()) : null;
        // Gson returns null for null or empty input, and the next lines turn that into status 0
        // and an empty reason.
        ErrorResponse parsed = new com.google.gson.Gson().fromJson(text, ErrorResponse.class);
        int status = parsed != null ? parsed.getStatus() : 0;
        String reason;
        if (parsed == null || (reason = parsed.getReason()) == null) {
            reason = "";
        }
        // A new ErrorResponse is built with a null first argument rather than returning the parsed
        // object. If the parse reports status 404 and no reason, the failure holds 404 and "".
        ErrorResponse errorResponse = new ErrorResponse(null, status, reason);
        return new Failure(errorResponse);
    }
}
