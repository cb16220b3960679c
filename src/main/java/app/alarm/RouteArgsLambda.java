/*
 * Composes a destination whose content depends on values read from the back stack entry's
 * arguments bundle. Each variant reads an int id, a brand slug string, or a type and param pair.
 * When the value is present it calls the matching screen with it, the navigator and the padding;
 * otherwise it shows EmptyScreen with an error text. Each branch sits in its own replace group,
 * and a skipped composition reads nothing.
 */
package app.alarm;

import androidx.compose.foundation.layout.PaddingValues;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;

import app.podcast.detail.PodcastDetailRouteKt;
import app.radio.ui.RadioShowDetailRouteKt;
import app.titles.TitlesBroadcastScreenKt;
import app.wall.WallScreens;
import fr.zenrevan.nrjnetwork.model.BrandSlug;
import androidx.navigation.NavBackStackEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lorvatec.LorvaTecRouteKt;
import webradio.recent.WebRadioRecentlyListenedRoute;

// Composable content of a route that reads its arguments from the back stack entry;
// an empty screen with an error message is shown when the arguments are missing.
public final class RouteArgsLambda implements Function2 {
    /**
     * Variants: 0 is titles broadcast by id, 1 radio show detail by id, 2 the LorvaTec route by
     * brand slug, 3 podcast detail by id, and 4 the static wall from type and param. Any other
     * value gives the recently listened web radio route from type and param.
     */
    public final int variant;

    public final NavBackStackEntry backStackEntry;

    public final Navigator navigator;

    public final PaddingValues screenArg;

    /**
     * The animated content scope is accepted but not stored; only the entry, navigator, padding
     * and variant are kept.
     */
    public RouteArgsLambda(NavBackStackEntry backStackEntry, AnimatedContentScope composableScope, Navigator navigator, PaddingValues screenArg, int variant) {
        this.variant = variant;
        this.backStackEntry = backStackEntry;
        this.navigator = navigator;
        this.screenArg = screenArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // The change flags are unboxed once here and then read by each case's shouldExecute check.
        int intValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                // With flags 2, (2 & 3) == 2 makes the first argument false, so the composer may
                // skip to the group end. With flags 0 or 1 the first argument is true and the body
                // runs.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    BaseBundle baseBundle = this.backStackEntry.getArguments();
                    // BaseBundle.getInt returns 0 for an absent key, so the id is null only when
                    // the entry has no arguments bundle at all. A bundle without id still opens
                    // the screen with id 0.
                    Number valueOf = baseBundle != null ? Integer.valueOf(baseBundle.getInt("id")) : null;
                    if (valueOf != null) {
                        // The present and absent branches open groups with different keys, so the
                        // composer keeps the screen's state apart from the empty branch. Each
                        // group is closed before the next test.
                        composer.startReplaceGroup(-129545867);
                        TitlesBroadcastScreenKt.TitlesBroadCastScreen(valueOf.intValue(), this.navigator, this.screenArg, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-129545868);
                        composer.endReplaceGroup();
                    }
                    // The error screen is chosen by a second test on the same value, so exactly
                    // one of the screen and EmptyScreen is composed.
                    if (valueOf == null) {
                        composer.startReplaceGroup(-129445892);
                        MainScreensKt.EmptyScreen("Pas d'argument pour titlesbroadcast/{id}", composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-4180603);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    BaseBundle baseBundle2 = this.backStackEntry.getArguments();
                    Number valueOf2 = baseBundle2 != null ? Integer.valueOf(baseBundle2.getInt("id")) : null;
                    if (valueOf2 != null) {
                        composer2.startReplaceGroup(4254042);
                        RadioShowDetailRouteKt.RadioShowDetailRoute(valueOf2.intValue(), this.navigator, this.screenArg, composer2, 0, 0);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(4254041);
                        composer2.endReplaceGroup();
                    }
                    if (valueOf2 == null) {
                        composer2.startReplaceGroup(4352994);
                        // The message includes the string form of the NavRoutes instance and is
                        // rebuilt on every composition of this branch.
                        MainScreensKt.EmptyScreen("Pas d'argument pour " + NavRoutes.INSTANCE + ".RadioShowDetail", composer2, 0);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(969966846);
                        composer2.endReplaceGroup();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                if (composer3.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    BaseBundle baseBundle3 = this.backStackEntry.getArguments();
                    // getString returns null for an absent key, so a bundle without brand_slug
                    // leads to EmptyScreen and fromValue is never called.
                    String string = baseBundle3 != null ? baseBundle3.getString("brand_slug") : null;
                    if (string != null) {
                        composer3.startReplaceGroup(299896793);
                        // The slug string becomes a BrandSlug through the companion's fromValue
                        // before the route receives it.
                        BrandSlug fromString = BrandSlug.Companion.fromValue(string);
                        LorvaTecRouteKt.LorvaTecRoute(fromString, this.navigator, this.screenArg, composer3, 0, 0);
                        composer3.endReplaceGroup();
                    } else {
                        composer3.startReplaceGroup(299896792);
                        composer3.endReplaceGroup();
                    }
                    if (string == null) {
                        composer3.startReplaceGroup(300034247);
                        MainScreensKt.EmptyScreen("Pas d'argument pour titlesbroadcast/{id}", composer3, 0);
                        composer3.endReplaceGroup();
                    } else {
                        composer3.startReplaceGroup(-1098707232);
                        composer3.endReplaceGroup();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) composerArg;
                if (composer4.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    BaseBundle baseBundle4 = this.backStackEntry.getArguments();
                    // Same id rule as variant 0: the podcast detail screen gets 0 when only the
                    // key is missing.
                    Number valueOf3 = baseBundle4 != null ? Integer.valueOf(baseBundle4.getInt("id")) : null;
                    if (valueOf3 != null) {
                        composer4.startReplaceGroup(1044545819);
                        PodcastDetailRouteKt.PodcastDetailRoute(valueOf3.intValue(), this.navigator, this.screenArg, composer4, 0, 0);
                        composer4.endReplaceGroup();
                    } else {
                        composer4.startReplaceGroup(1044545818);
                        composer4.endReplaceGroup();
                    }
                    if (valueOf3 == null) {
                        composer4.startReplaceGroup(1044642849);
                        MainScreensKt.EmptyScreen("Pas d'argument pour podcastDetail/{id}", composer4, 0);
                        composer4.endReplaceGroup();
                    } else {
                        composer4.startReplaceGroup(726429981);
                        composer4.endReplaceGroup();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) composerArg;
                if (composer5.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    WallStaticParams.Companion companion = WallStaticParams.Companion;
                    BaseBundle baseBundle5 = this.backStackEntry.getArguments();
                    String param = null;
                    String string2 = baseBundle5 != null ? baseBundle5.getString("type") : null;
                    BaseBundle baseBundle7 = this.backStackEntry.getArguments();
                    if (baseBundle7 != null) {
                        param = baseBundle7.getString("param");
                    }
                    // Type and param are both read with getString, so either may be null.
                    // parseArgs decides whether the pair is usable, and a null result is the only
                    // path to the error screen.
                    WallStaticParams parseArgs = companion.parseArgs(string2, param);
                    // Records whether the screen was composed; it stays null when parseArgs
                    // returned null.
                    Unit unit = null;
                    if (parseArgs != null) {
                        composer5.startReplaceGroup(-1169701709);
                        WallScreens.WallStaticScreen(parseArgs, this.navigator, this.screenArg, composer5, 0, 0);
                        composer5.endReplaceGroup();
                        unit = Unit.INSTANCE;
                    } else {
                        composer5.startReplaceGroup(-1169701710);
                        composer5.endReplaceGroup();
                    }
                    if (unit == null) {
                        composer5.startReplaceGroup(-1169592620);
                        // The arguments are read again for the message, so the text shows the raw
                        // type value, or the word null when the bundle or key is absent.
                        BaseBundle baseBundle8 = this.backStackEntry.getArguments();
                        MainScreensKt.EmptyScreen("Erreur de paramètres dans le wall type: " + (baseBundle8 != null ? baseBundle8.getString("type") : null), composer5, 0);
                        composer5.endReplaceGroup();
                    } else {
                        composer5.startReplaceGroup(239356601);
                        composer5.endReplaceGroup();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) composerArg;
                if (composer6.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    WallStaticParams.Companion companion2 = WallStaticParams.Companion;
                    BaseBundle baseBundle9 = this.backStackEntry.getArguments();
                    String param2 = null;
                    String string3 = baseBundle9 != null ? baseBundle9.getString("type") : null;
                    BaseBundle baseBundle11 = this.backStackEntry.getArguments();
                    if (baseBundle11 != null) {
                        param2 = baseBundle11.getString("param");
                    }
                    // Same parsing as variant 4, but the parsed parameters go to the recently
                    // listened web radio route.
                    WallStaticParams parseArgs2 = companion2.parseArgs(string3, param2);
                    Unit unit2 = null;
                    if (parseArgs2 != null) {
                        composer6.startReplaceGroup(1847485858);
                        WebRadioRecentlyListenedRoute.WebRadioRecentlyListenedRoute(parseArgs2, this.navigator, this.screenArg, composer6, 0, 0);
                        composer6.endReplaceGroup();
                        unit2 = Unit.INSTANCE;
                    } else {
                        composer6.startReplaceGroup(1847485857);
                        composer6.endReplaceGroup();
                    }
                    if (unit2 == null) {
                        composer6.startReplaceGroup(1847728805);
                        BaseBundle baseBundle12 = this.backStackEntry.getArguments();
                        MainScreensKt.EmptyScreen("Erreur de paramètres pour les récements écoutés: " + (baseBundle12 != null ? baseBundle12.getString("type") : null), composer6, 0);
                        composer6.endReplaceGroup();
                    } else {
                        composer6.startReplaceGroup(-2018619405);
                        composer6.endReplaceGroup();
                    }
                } else {
                    // When the pass is skipped, nothing is read from the bundle and no group is
                    // opened.
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
