/*
 * Holds every argument for one of two card composables and replays that call when Compose invokes
 * it as a two-argument function with a Composer and a changed-flags integer. The constructor used
 * fixes mode: the first form records mode 0 and renders RadioShowDirectCard, the second records
 * mode 1 and renders WebradioHighlightCard. The fields item and style are typed Object so both
 * forms can share them, and invoke casts them back according to mode.
 */
package ui.compose;

import app.buttons.BadgePosition;
import app.buttons.PlayButtonState;

import kotlin.Unit;

import androidx.compose.ui.Modifier;

import fr.zenrevan.nrjnetwork.model.Brand;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import webradio.WebradioHighlightCard;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardLambda implements Function2 {
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final boolean active;
    public final String caption;
    /**
     * Both changedFlags and changedFlagsAlt pass through updateChangedFlags before they reach the
     * composable, while forceFlags is passed through unchanged.
     */
    public final int changedFlags;
    public final int changedFlagsAlt;
    public final int forceFlags;
    // String in mode 0, BadgePosition in mode 1.
    public final Object item;
    public final String link;
    public final Modifier modifier;
    public final String name;
    // Selects which composable invoke() renders.
    public final int mode;
    public final PlayButtonState playButtonState;
    // Brand in mode 0, dj.a_2 in mode 1.
    public final Object style;
    public final String title;
    public final String subtitle;

    /**
     * In the mode 0 form, item must be a String and style a Brand, because invoke casts them to
     * exactly those types.
     */
    public CardLambda(Modifier modifier, String title, String subtitle, String caption, String link, String name, String item, Brand brand, PlayButtonState playButtonState, boolean active, Function0 action1, Function0 action2, Function0 action3, int changedFlags, int changedFlagsAlt, int forceFlags) {
        this.mode = 0;
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.link = link;
        this.name = name;
        this.item = item;
        this.style = brand;
        this.playButtonState = playButtonState;
        this.active = active;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
        this.forceFlags = forceFlags;
    }

    /**
     * In the mode 1 form, item holds the BadgePosition and style holds the last Function0,
     * matching the casts in invoke. Modifier comes fourth here, unlike in the first constructor.
     */
    public CardLambda(String title, String subtitle, String caption, Modifier modifier, String link, String name, PlayButtonState playButtonState, boolean active, BadgePosition badgePosition, Function0 action1, Function0 action2, Function0 action3, Function0 style, int changedFlags, int changedFlagsAlt, int forceFlags) {
        this.mode = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.modifier = modifier;
        this.link = link;
        this.name = name;
        this.playButtonState = playButtonState;
        this.active = active;
        this.item = badgePosition;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.style = style;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
        this.forceFlags = forceFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                // The Composer passed in drives the nested call. The changed argument is unboxed
                // and then ignored, and the stored flags are used instead.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 is set in changedFlags before the update, so a stored 6 becomes 7;
                // changedFlagsAlt is updated without that OR.
                MediaType2.RadioShowDirectCard(this.modifier, this.title, this.subtitle, this.caption, this.link, this.name, (String) this.item, (Brand) this.style, this.playButtonState, this.active, this.action1, this.action2, this.action3, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt), this.forceFlags);
                // Returns Unit.INSTANCE because Function2 must return an Object and the composable
                // produces no value.
                return Unit.INSTANCE;
            // Only mode 1 reaches this branch, since the two constructors set no other value.
            default:
                Composer highlightComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // style is cast to Function0 here, so in this mode it holds a callback rather than
                // a Brand.
                WebradioHighlightCard.WebradioHighlightCard(this.title, this.subtitle, this.caption, this.modifier, this.link, this.name, this.playButtonState, this.active, (BadgePosition) this.item, this.action1, this.action2, this.action3, (Function0) this.style, highlightComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt), this.forceFlags);
                return Unit.INSTANCE;
        }
    }
}
