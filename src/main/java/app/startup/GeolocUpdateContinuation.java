package app.startup;

import fr.zenrevan.nrjnetwork.model.response.ApiObjectList;
import fr.zenrevan.nrjnetwork.api.AkamaiResult;
import fr.zenrevan.nrjnetwork.api.Failure;
import fr.zenrevan.nrjnetwork.api.Success;

/**
 * Stores or clears the geoloc data from the result, then advances startup in both cases.
 */
public final class GeolocUpdateContinuation extends Ui.m_2 implements dj.o_2 {
    public final AkamaiResult result;
    public final StartUpViewModel viewModel;

    public GeolocUpdateContinuation(AkamaiResult akamaiResult, StartUpViewModel startUpViewModel, Si.d_2 continuation) {
        super(2, continuation);
        this.result = akamaiResult;
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new GeolocUpdateContinuation(this.result, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GeolocUpdateContinuation) this.create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AkamaiResult akamaiResult = this.result;
        Ni.w_2.throwOnFailure(obj);
        // The data of a Success must be an ApiObjectList, and its list is what gets stored.
        if (akamaiResult instanceof Success) {
            this.viewModel.setAirShipGeoloc(((ApiObjectList) ((Success) akamaiResult).data).getData());
        } else if (akamaiResult instanceof Failure) {
            this.viewModel.resetAirShipGeoloc();
        } else {
            throw new Ni.p_2(0);
        }
        this.viewModel.goNextStep();
        return Ni.Q.INSTANCE;
    }
}
