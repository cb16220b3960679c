/*
 * Composes one of four screens that take only the navigator and the composer, with no padding,
 * chosen by the variant fixed at construction. Each case skips when the composer allows it.
 */
package app.alarm;

import androidx.compose.runtime.Composer;

import app.library.PodcastsLibraryRoute;
import app.library.WebradiosLibraryKt;
import app.dratadex.ui.DrataDexRouteKt;
import app.titles.TabExplorerRouteKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content of a route that only needs the navigator; the variant selects the screen.
public final class TabRouteLambda implements Function2 {
    /**
     * 0 is the DrataDex route, 1 the explorer tab, 2 the web radios library, and any other value
     * the podcasts library.
     */
    public final int variant;

    public final Navigator navigator;

    public TabRouteLambda(Navigator navigator, int variant) {
        this.variant = variant;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        // Flags whose low two bits are 2 allow skipping; any other value makes the chosen screen
        // compose.
        int intValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The null argument and the trailing 2 belong together; the other calls pass 0
                    // there. Change both if the parameter list of DrataDexRoute changes.
                    DrataDexRouteKt.DrataDexRoute(this.navigator, null, composer, 0, 2);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    TabExplorerRouteKt.TabExplorerRoute(this.navigator, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    WebradiosLibraryKt.WebradiosLibraryScreen(this.navigator, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // This screen takes a single trailing int, so only one 0 follows the composer.
                    PodcastsLibraryRoute.PodcastsLibraryScreen(this.navigator, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
