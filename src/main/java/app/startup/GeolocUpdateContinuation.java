/*
 * Coroutine body that applies a fetched geolocation result to the startup view model and then
 * moves startup to its next step.
 */
package app.startup;

import fr.zenrevan.nrjnetwork.model.response.ApiObjectList;
import fr.zenrevan.nrjnetwork.api.AkamaiResult;
import fr.zenrevan.nrjnetwork.api.Failure;
import fr.zenrevan.nrjnetwork.api.Success;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GeolocUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AkamaiResult result;
    public final StartUpViewModel viewModel;

    public GeolocUpdateContinuation(AkamaiResult akamaiResult, StartUpViewModel startUpViewModel, Continuation continuation) {
        super(2, continuation);
        this.result = akamaiResult;
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GeolocUpdateContinuation(this.result, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GeolocUpdateContinuation) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Read before throwOnFailure, but used only after it.
        AkamaiResult akamaiResult = this.result;
        ResultKt.throwOnFailure(value);
        // On Success the wrapped list's data is stored in the view model; on Failure the stored
        // value is reset.
        if (akamaiResult instanceof Success) {
            this.viewModel.setAirShipGeoloc(((ApiObjectList) ((Success) akamaiResult).data).getData());
        } else if (akamaiResult instanceof Failure) {
            this.viewModel.resetAirShipGeoloc();
        } else {
            // A result that is neither Success nor Failure throws here, and goNextStep is skipped.
            throw new kotlin.NoWhenBranchMatchedException();
        }
        // Runs after either branch, so startup advances whether or not the fetch succeeded.
        this.viewModel.goNextStep();
        return Unit.INSTANCE;
    }
}
