/*
 * Replays one of seven composables with a fresh Composer, chosen by kind: AlarmDayButton,
 * ToggleActionItem, RecentlyPlayedList, ParamSectionEncontinu, MarkSelectorScreen,
 * GenericWebPageScreen or MinimizedPlayerTextMetadata. Four constructors fix kind themselves. The
 * general constructor takes kind as its last argument and is the only way to build kinds 0, 2 and
 * 5. Every constructor packs its arguments into first, second, callback and enabled, and invoke
 * casts them back per kind. Each call sets bit 0 of the changed mask through updateChangedFlags
 * and passes the extra mask as stored.
 */
package app.buttons;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

import fr.zenrevan.nrj.alarm.AlarmDay;

import java.util.List;

import kotlin.jvm.functions.Function0;


import kotlin.jvm.functions.Function2;

import app.actions.ToggleActionKt;

import app.alarm.Navigator;

import app.player.MiniPlayerMetadataKt;

import app.screens.GenericWebPageKt;

import app.screens.MarkSelectorScreenKt;

import app.settings.sections.SettingsSections;

import app.ui.cards.RecentlyPlayedCardsKt;

import androidx.compose.runtime.State;

// Restart lambda that calls one of seven composables again, chosen by kind.
public final class ScreenCallWrapper implements Function2 {
    /**
     * The value 6 and any value outside 0 to 5 go to the default case.
     */
    public final int kind;
    /**
     * Holds an AlarmDay for kind 0, a List for kind 2, a PaddingValues for kind 4 and a String for
     * the remaining kinds.
     */
    public final Object first;
    /**
     * Holds a Modifier for kinds 0, 1, 2 and 6, a String for kinds 3 and 5 and a State for kind 4.
     */
    public final Object second;
    public final boolean enabled;
    public final int changedBits;
    public final int extraBits;
    /**
     * Holds Function0 for kind 0, Function1 for kinds 1 to 4, a Navigator for kind 5 and the
     * second String for kind 6.
     */
    public final Object callback;

    /**
     * The last argument becomes kind. The three objects fill first, second and callback in order,
     * and they must match the casts of that kind's case, for example an AlarmDay, a Modifier and a
     * Function0 for kind 0.
     */
    public ScreenCallWrapper(Object object, Object object2, boolean bl, Object object3, int n, int n2, int n3) {
        this.kind = n3;
        this.first = object;
        this.second = object2;
        this.enabled = bl;
        this.callback = object3;
        this.changedBits = n;
        this.extraBits = n2;
    }

    public ScreenCallWrapper(String string2, String string3, Function1<? super String, kotlin.Unit> function1, boolean bl, int n, int n2) {
        this.kind = 3;
        this.first = string2;
        this.second = string3;
        this.callback = function1;
        this.enabled = bl;
        this.changedBits = n;
        this.extraBits = n2;
    }

    /**
     * The PaddingValues goes into first and the State into second, matching MarkSelectorScreen's
     * order of padding, flag, state and callback.
     */
    public ScreenCallWrapper(PaddingValues paddingValues, boolean bl, State state, kotlin.jvm.functions.Function1 selectorCallback, int n, int n2) {
        this.kind = 4;
        this.first = paddingValues;
        this.enabled = bl;
        this.second = state;
        this.callback = selectorCallback;
        this.changedBits = n;
        this.extraBits = n2;
    }

    /**
     * The Modifier goes into second and the leading string into first. The other string is kept in
     * callback and is read back as a String by the default case.
     */
    public ScreenCallWrapper(Modifier modifier, String string2, String string3, boolean bl, int n, int n2) {
        this.kind = 6;
        this.second = modifier;
        this.first = string2;
        this.callback = string3;
        this.enabled = bl;
        this.changedBits = n;
        this.extraBits = n2;
    }

    /**
     * Field placement matches kind 6, with a Function1 in callback instead of a string.
     */
    public ScreenCallWrapper(Modifier modifier, String string2, boolean bl, Function1<? super String, kotlin.Unit> function1, int n, int n2) {
        this.kind = 1;
        this.second = modifier;
        this.first = string2;
        this.enabled = bl;
        this.callback = function1;
        this.changedBits = n;
        this.extraBits = n2;
    }

    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                AlarmDayButtonKt.AlarmDayButton((AlarmDay) this.first, (Modifier) this.second, this.enabled, (Function0<kotlin.Unit>) ((Function0) this.callback), (Composer) composer2, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                ToggleActionKt.ToggleActionItem((Modifier) this.second, (String) this.first, this.enabled, (Function1<? super String, kotlin.Unit>) ((Function1) this.callback), (Composer) composer3, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            // Reached only through the general constructor with kind 2. The list is passed first
            // and the Function1 last.
            case 2:
                Composer composer4 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                List list = (List) this.first;
                Modifier modifier = (Modifier) this.second;
                boolean bl = this.enabled;
                RecentlyPlayedCardsKt.RecentlyPlayedList((List)list, (Modifier)modifier, (boolean)bl, (Function1<? super String, kotlin.Unit>) ((Function1) this.callback), (Composer) composer4, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            // Here second holds a String, and enabled is passed after the callback, as
            // ParamSectionEncontinu expects.
            case 3:
                Composer composer5 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                SettingsSections.ParamSectionEncontinu((String) this.first, (String) this.second, (Function1<? super String, kotlin.Unit>) ((Function1) this.callback), (boolean) this.enabled, (Composer) composer5, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            case 4:
                Composer composer6 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                MarkSelectorScreenKt.MarkSelectorScreen((PaddingValues) this.first, (boolean) this.enabled, (State) this.second, (kotlin.jvm.functions.Function1) this.callback, (Composer) composer6, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            // The callback field is cast to Navigator, so a kind 5 object needs a Navigator as its
            // third object.
            case 5:
                Composer composer7 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                GenericWebPageKt.GenericWebPageScreen((String) this.first, (String) this.second, (boolean) this.enabled, (Navigator) this.callback, (Composer) composer7, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            // The modifier comes from second and the two strings from first and callback, in the
            // order MinimizedPlayerTextMetadata takes them.
            default:
                Composer composer8 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                Modifier modifier2 = (Modifier) this.second;
                String string2 = (String) this.first;
                String string3 = (String) this.callback;
                boolean bl2 = this.enabled;
                MiniPlayerMetadataKt.MinimizedPlayerTextMetadata((Modifier)modifier2, (String)string2, (String)string3, (boolean)bl2, (Composer)composer8, (int)RecomposeScopeImplKt.updateChangedFlags((int)(this.changedBits | 1)), (int)this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
        }
    }
}
