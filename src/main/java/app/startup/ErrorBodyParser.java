package app.startup;

import androidx.fragment.app.Z_2;

import fr.zenrevan.nrjnetwork.model.ErrorResponse;
import fr.zenrevan.nrjnetwork.api.Failure;

/**
 * Turns an error response into a Failure that keeps only the status and the reason.
 */
public final class ErrorBodyParser extends Ui.m_2 implements dj.o_2 {
    public final bm.X_2 response;

    public ErrorBodyParser(bm.X_2 httpResponse, Si.d_2 continuation) {
        super(2, continuation);
        this.response = httpResponse;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return invoke((Hk.P) coroutineScope, (Si.d_2) continuation);
    }

    public final Object invoke(Hk.P coroutineScope, Si.d_2<? super Failure> continuation) {
        return ((ErrorBodyParser) create(coroutineScope, continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Si.d_2<Ni.Q> create(Object obj, Si.d_2<?> continuation) {
        return new ErrorBodyParser(response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ni.w_2.throwOnFailure(obj);
        cl.b0_2 responseBody = response.c;
        // With no body the text is null, and the parse result may also be null.
        String text = responseBody != null ? Zi.u_2.readText(responseBody.charStream()) : null;
        ErrorResponse errorResponse2 = (ErrorResponse) Z_2.h(ErrorResponse.class, text);
        // If nothing was parsed, status becomes 0 and reason becomes empty. A null reason is also
        // replaced by an empty one.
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
