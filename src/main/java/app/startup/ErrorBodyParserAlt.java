package app.startup;

import androidx.fragment.app.Z_2;

import fr.zenrevan.nrjnetwork.model.ErrorResponse;
import fr.zenrevan.nrjnetwork.api.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Turns an error response into a Failure that keeps only the status and the reason.
 */
public final class ErrorBodyParserAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final bm.X_2 response;

    public ErrorBodyParserAlt(bm.X_2 httpResponse, Continuation continuation) {
        super(2, continuation);
        this.response = httpResponse;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return invoke((CoroutineScope) coroutineScope, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Failure> continuation) {
        return ((ErrorBodyParserAlt) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ErrorBodyParserAlt(response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        cl.b0_2 responseBody = response.c;
        // With no body the text is null, and the parse result may also be null.
        String text = responseBody != null ? Zi.u_2.readText(responseBody.charStream()) : null;
        ErrorResponse errorResponse2 = (ErrorResponse) Z_2.h(ErrorResponse.class, text);
        // If nothing was parsed, status becomes 0 and reason becomes empty. A parsed null reason
        // also becomes empty.
        int status = errorResponse2 != null ? errorResponse2.getStatus() : 0;
        String reason;
        if (errorResponse2 == null || (reason = errorResponse2.getReason()) == null) {
            reason = "";
        }
        // The first field is always null here.
        ErrorResponse errorResponse = new ErrorResponse(null, status, reason);
        return new Failure(errorResponse);
    }
}
