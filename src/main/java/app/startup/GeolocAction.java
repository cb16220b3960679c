/*
 * Zero-argument action over the startup view model and a context. Kind 0 logs an accepted
 * geolocation popup, sends the event and applies the acceptance. Kind 1 processes an accepted
 * geolocation. Any other kind records an accepted update and opens the store.
 */
package app.startup;

import timber.log.Timber;
import android.content.Context;

import app.core.MiscUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GeolocAction implements Function0 {
    public final int kind;
    public final StartUpViewModel viewModel;
    public final Context context;

    public GeolocAction(StartUpViewModel viewModel, Context context, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Unit unit = null;
        switch (kind) {
            case 0: {
                Timber.Forest forest = Timber.Forest;
                forest.tag("StartUp");
                // Logged under the StartUp tag before the event is sent.
                forest.d("geoloc accepted");
                // The acceptance event is sent before acceptPopupGeoloc runs.
                viewModel.sendEventGeolocLegacy("oui");
                viewModel.acceptPopupGeoloc(context);
                unit = Unit.INSTANCE;
                break;
            }
            case 1:
                viewModel.processAcceptedGeoloc(context);
                unit = Unit.INSTANCE;
                break;
            default:
                // The update acceptance event goes out before the store is launched.
                viewModel.sendEventUpdate("oui");
                MiscUtilsKt.launchStore(context);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
