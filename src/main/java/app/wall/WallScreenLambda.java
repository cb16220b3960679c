/*
 * Re-runs one of four wall screen composables with the request, handler, navigator and padding
 * captured at its original call. classId selects the screen: 0 Episode, 1 Mixtape, 2 Podcast, and
 * every other value Webradio. Each branch takes the Composer from the first argument and ignores
 * the second. It forwards the change flags with their lowest bit set, plus the unchanged default
 * mask.
 */
package app.wall;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import fr.zenrevan.nrjnetwork.model.WallRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.alarm.Navigator;

import app.wall.render.InteractionHandler;

public final class WallScreenLambda implements Function2 {
    /**
     * Screen selector. Values outside 0 to 2 all reach the Webradio screen.
     */
    public final int classId;
    public final WallRequest $request;
    /**
     * Holds the InteractionHandler forwarded as each screen's second argument.
     */
    public final InteractionHandler $wallData;
    /**
     * Holds the Navigator forwarded as the third argument.
     */
    public final Navigator $callbacks;
    /**
     * Padding values forwarded as the fourth argument.
     */
    public final PaddingValues $navState;
    public final int $$changed;
    public final int $$default;

    public WallScreenLambda(WallRequest wallRequest, InteractionHandler interactionHandler, Navigator navigator, PaddingValues navState, int changed, int defaults, int classId) {
        this.classId = classId;
        this.$request = wallRequest;
        this.$wallData = interactionHandler;
        this.$callbacks = navigator;
        this.$navState = navState;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (classId) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // A stored 2 becomes 3 before updateChangedFlags. The same step repeats in
                    // every branch.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    WallEpisodeScreenKt.WallEpisodeScreen(this.$request, this.$wallData, this.$callbacks, this.$navState, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    WallMixtapeScreenKt.WallMixtapeScreen(this.$request, this.$wallData, this.$callbacks, this.$navState, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    WallPodcastScreenKt.WallPodcastScreen(this.$request, this.$wallData, this.$callbacks, this.$navState, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
            // Catch-all: classId 3, or any negative or larger value, lands here.
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    WallWebradioScreenKt.WallWebradioScreen(this.$request, this.$wallData, this.$callbacks, this.$navState, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
        }
    }
}
