/*
 * Wraps a Navigator in a no-argument callback whose $r8$classId picks one move: going back, or
 * navigating to a literal route or to a route built by NavRoutes. Ids 0 to 10, 13, 14, 21 to 28
 * and any unlisted value go back, and the rest navigate. Each branch returns Unit.INSTANCE whether
 * or not a move happened.
 */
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
    /**
     * Final and read on every invoke, so an instance built with a null navigator does nothing for
     * its whole life.
     */
    public final Navigator f$0;

    public NavigationBackLambda(Navigator navigator, int classId) {
        this.$r8$classId = classId;
        this.f$0 = navigator;
    }

    @Override // Function0
    public final Object invoke() {
        // The switch tests the id fixed at construction, so one instance always performs the same
        // move.
        switch (this.$r8$classId) {
            case 0:
                if (this.f$0 != null) {
                    // Ids 0 to 10 share this back call, and nothing tells them apart at run time.
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 2:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 3:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 4:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 5:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 6:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 7:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 8:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 9:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 10:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 11:
                if (this.f$0 != null) {
                    // Ids 11 and 12 both push the literal route selectAlarmRadio.
                    this.f$0.navigateTo("selectAlarmRadio");
                }
                return Unit.INSTANCE;
            case 12:
                if (this.f$0 != null) {
                    this.f$0.navigateTo("selectAlarmRadio");
                }
                return Unit.INSTANCE;
            case 13:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 14:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 15:
                if (this.f$0 != null) {
                    // Ids 15 and 19 lead to the same literal settings route.
                    this.f$0.navigateTo("settings");
                }
                return Unit.INSTANCE;
            case 16:
                if (this.f$0 != null) {
                    // The route is built on each invoke and only after the null check, so with a
                    // null navigator NavRoutes is never called.
                    this.f$0.navigateTo(NavRoutes.INSTANCE.buildDiscoverPodcastWallRoute());
                }
                return Unit.INSTANCE;
            case 17:
                if (this.f$0 != null) {
                    // Id 17 follows the same pattern with the mixtape wall route builder.
                    this.f$0.navigateTo(NavRoutes.INSTANCE.buildDiscoverMixtapeWallRoute());
                }
                return Unit.INSTANCE;
            case 18:
                if (this.f$0 != null) {
                    // Literal route, unlike ids 16 and 17. Id 20 below does the same with
                    // webradio.
                    this.f$0.navigateTo("podcasts");
                }
                return Unit.INSTANCE;
            case 19:
                if (this.f$0 != null) {
                    this.f$0.navigateTo("settings");
                }
                return Unit.INSTANCE;
            case 20:
                if (this.f$0 != null) {
                    this.f$0.navigateTo("webradio");
                }
                return Unit.INSTANCE;
            case 21:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 22:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 23:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 24:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 25:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 26:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 27:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            case 28:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
            // Unknown ids, negative ones included, fall here and go back, so they behave like ids
            // 0 to 10.
            default:
                if (this.f$0 != null) {
                    this.f$0.back();
                }
                return Unit.INSTANCE;
        }
    }
}
