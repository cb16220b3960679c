package app.search.ui;

import app.alarm.Navigator;
import app.alarm.NavRoutes;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Maps $r8$classId to a Navigator action. f$0 may be null: every branch checks it first, so with a
 * null navigator invoke does nothing and still returns Unit.INSTANCE.
 */
public final class NavigationBackLambda implements Function0 {
    public final int $r8$classId;
    public final Navigator f$0;

    public NavigationBackLambda(Navigator navigator, int i) {
        this.$r8$classId = i;
        this.f$0 = navigator;
    }

    @Override // Function0
    public final Object invoke() {
        // Shared by ids 16 to 20; the other ids copy f$0 into their own locals.
        Navigator navigator;
        switch (this.$r8$classId) {
            case 0:
                // Ids 0 to 10, 13, 14, 21 to 28 and any id not listed go back. Only 11, 12 and 15
                // to 20 navigate to a route.
                Navigator navigator2 = this.f$0;
                if (navigator2 != null) {
                    navigator2.back();
                }
                return Unit.INSTANCE;
            case 1:
                Navigator navigator3 = this.f$0;
                if (navigator3 != null) {
                    navigator3.back();
                }
                return Unit.INSTANCE;
            case 2:
                Navigator navigator4 = this.f$0;
                if (navigator4 != null) {
                    navigator4.back();
                }
                return Unit.INSTANCE;
            case 3:
                Navigator navigator5 = this.f$0;
                if (navigator5 != null) {
                    navigator5.back();
                }
                return Unit.INSTANCE;
            case 4:
                Navigator navigator6 = this.f$0;
                if (navigator6 != null) {
                    navigator6.back();
                }
                return Unit.INSTANCE;
            case 5:
                Navigator navigator7 = this.f$0;
                if (navigator7 != null) {
                    navigator7.back();
                }
                return Unit.INSTANCE;
            case 6:
                Navigator navigator8 = this.f$0;
                if (navigator8 != null) {
                    navigator8.back();
                }
                return Unit.INSTANCE;
            case 7:
                Navigator navigator9 = this.f$0;
                if (navigator9 != null) {
                    navigator9.back();
                }
                return Unit.INSTANCE;
            case 8:
                Navigator navigator10 = this.f$0;
                if (navigator10 != null) {
                    navigator10.back();
                }
                return Unit.INSTANCE;
            case 9:
                Navigator navigator11 = this.f$0;
                if (navigator11 != null) {
                    navigator11.back();
                }
                return Unit.INSTANCE;
            case 10:
                Navigator navigator12 = this.f$0;
                if (navigator12 != null) {
                    navigator12.back();
                }
                return Unit.INSTANCE;
            case 11:
                Navigator navigator13 = this.f$0;
                if (navigator13 != null) {
                    // Ids 11 and 12 lead to the same "selectAlarmRadio" route.
                    navigator13.navigateTo("selectAlarmRadio");
                }
                return Unit.INSTANCE;
            case 12:
                Navigator navigator14 = this.f$0;
                if (navigator14 != null) {
                    navigator14.navigateTo("selectAlarmRadio");
                }
                return Unit.INSTANCE;
            case 13:
                Navigator navigator15 = this.f$0;
                if (navigator15 != null) {
                    navigator15.back();
                }
                return Unit.INSTANCE;
            case 14:
                Navigator navigator16 = this.f$0;
                if (navigator16 != null) {
                    navigator16.back();
                }
                return Unit.INSTANCE;
            case 15:
                Navigator navigator17 = this.f$0;
                if (navigator17 != null) {
                    // Routes are plain strings, so renaming one means changing every id that uses
                    // it: "settings" appears under both 15 and 19.
                    navigator17.navigateTo("settings");
                }
                return Unit.INSTANCE;
            case 16:
                navigator = this.f$0;
                if (navigator != null) {
                    // The routes for ids 16 and 17 are built by NavRoutes on each invocation, and
                    // only when the navigator is non-null.
                    NavRoutes navRoutes = NavRoutes.INSTANCE;
                    navigator.navigateTo(navRoutes.buildDiscoverPodcastWallRoute());
                }
                return Unit.INSTANCE;
            case 17:
                navigator = this.f$0;
                if (navigator != null) {
                    NavRoutes navRoutes2 = NavRoutes.INSTANCE;
                    navigator.navigateTo(navRoutes2.buildDiscoverMixtapeWallRoute());
                }
                return Unit.INSTANCE;
            case 18:
                navigator = this.f$0;
                if (navigator != null) {
                    navigator.navigateTo("podcasts");
                }
                return Unit.INSTANCE;
            case 19:
                navigator = this.f$0;
                if (navigator != null) {
                    navigator.navigateTo("settings");
                }
                return Unit.INSTANCE;
            case 20:
                navigator = this.f$0;
                if (navigator != null) {
                    navigator.navigateTo("webradio");
                }
                return Unit.INSTANCE;
            case 21:
                Navigator navigator18 = this.f$0;
                if (navigator18 != null) {
                    navigator18.back();
                }
                return Unit.INSTANCE;
            case 22:
                Navigator navigator19 = this.f$0;
                if (navigator19 != null) {
                    navigator19.back();
                }
                return Unit.INSTANCE;
            case 23:
                Navigator navigator20 = this.f$0;
                if (navigator20 != null) {
                    navigator20.back();
                }
                return Unit.INSTANCE;
            case 24:
                Navigator navigator21 = this.f$0;
                if (navigator21 != null) {
                    navigator21.back();
                }
                return Unit.INSTANCE;
            case 25:
                Navigator navigator22 = this.f$0;
                if (navigator22 != null) {
                    navigator22.back();
                }
                return Unit.INSTANCE;
            case 26:
                Navigator navigator23 = this.f$0;
                if (navigator23 != null) {
                    navigator23.back();
                }
                return Unit.INSTANCE;
            case 27:
                Navigator navigator24 = this.f$0;
                if (navigator24 != null) {
                    navigator24.back();
                }
                return Unit.INSTANCE;
            case 28:
                Navigator navigator25 = this.f$0;
                if (navigator25 != null) {
                    navigator25.back();
                }
                return Unit.INSTANCE;
            // Covers 29 and any other id not listed, negative ones included.
            default:
                Navigator navigator26 = this.f$0;
                if (navigator26 != null) {
                    navigator26.back();
                }
                return Unit.INSTANCE;
        }
    }
}
