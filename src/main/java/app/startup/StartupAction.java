/*
 * Zero-argument action whose kind picks one startup view model call: splash end, onboarding skip,
 * rejecting the geolocation popup with a logged event, processing a rejected geolocation,
 * rejecting an update with an event, reloading configuration, or splash start. Each path returns
 * Unit.
 */
package app.startup;

import timber.log.Timber;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartupAction implements Function0 {
    /**
     * 0 ends the splash, 1 skips onboarding, 2 rejects the geolocation popup, 3 processes a
     * rejected geolocation, 4 rejects the update, 5 and 6 reload the configuration, and any other
     * value starts the splash.
     */
    public final int kind;
    public final StartUpViewModel viewModel;

    public StartupAction(StartUpViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = null;
        switch (kind) {
            case 0:
                viewModel.onSplashEnd();
                unit = Unit.INSTANCE;
                break;
            case 1:
                viewModel.onboardingSkipped();
                unit = Unit.INSTANCE;
                break;
            case 2: {
                Timber.Forest forest = Timber.Forest;
                forest.tag("StartUp");
                forest.d("geoloc reject pop");
                // The rejection event is sent before the view model dismisses the popup.
                viewModel.sendEventGeolocLegacy("non");
                viewModel.rejectPopupGeoloc();
                unit = Unit.INSTANCE;
                break;
            }
            case 3:
                viewModel.processRejectedGeoloc();
                unit = Unit.INSTANCE;
                break;
            case 4:
                // The update rejection event is sent before rejectUpdate runs.
                viewModel.sendEventUpdate("non");
                viewModel.rejectUpdate();
                unit = Unit.INSTANCE;
                break;
            case 5:
                // Kinds 5 and 6 make the same call, both passing true.
                viewModel.loadAppConfiguration(true);
                unit = Unit.INSTANCE;
                break;
            case 6:
                viewModel.loadAppConfiguration(true);
                unit = Unit.INSTANCE;
                break;
            default:
                // Every kind outside 0 to 6, negatives included, starts the splash.
                viewModel.onSplashStart();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
