/*
 * Draws either the icon or the label of a menu tab, colored from AppColors according to whether
 * the tab is selected. The constructor used fixes the mode: the one taking the entry first builds
 * a label, and the one taking the flag first builds an icon.
 */
package app.alarm;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;

import app.theme.AppColors;
import app.theme.AppTypography;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Icon (variant 0) or label (variant 1) of a menu tab, tinted by its selection state.
public final class TabIconLabelLambda implements Function2 {
    public final int variant;

    public final MenuEntry menuEntry;

    /**
     * Chooses iconFill over icon, and the selected color over the unselected one, in both modes.
     */
    public final boolean selected;

    public TabIconLabelLambda(MenuEntry menuEntry, boolean selected) {
        this.variant = 1;
        this.menuEntry = menuEntry;
        this.selected = selected;
    }

    public TabIconLabelLambda(boolean selected, MenuEntry menuEntry) {
        this.variant = 0;
        this.selected = selected;
        this.menuEntry = menuEntry;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                // As in the other lambdas, the body runs unless the low two bits of the flags are
                // 2 and the composer can skip.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    int iconRes;
                    if (this.selected) {
                        // The group opened in each branch stays open across painterResource and is
                        // closed after it, so the painter is remembered per branch under its own
                        // key.
                        composer.startReplaceGroup(-834351704);
                        iconRes = this.menuEntry.iconFill;
                    } else {
                        composer.startReplaceGroup(-834350342);
                        iconRes = this.menuEntry.icon;
                    }
                    Painter painterResource = PainterResources_androidKt.painterResource(iconRes, composer, 0);
                    composer.endReplaceGroup();
                    long tint;
                    if (this.selected) {
                        AppColors.INSTANCE.getClass();
                        tint = AppColors.INSTANCE.getSelectedColor();
                    } else {
                        AppColors.INSTANCE.getClass();
                        tint = AppColors.INSTANCE.getUnselectedColor();
                    }
                    // Example: a selected entry is drawn with its iconFill resource and the
                    // selected color, and an unselected one with icon and the unselected color.
                    TabItemContent.TabIcon(painterResource, null, null, tint, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The label is a string resource id, resolved here and shown in the shared
                    // AppTypography text style.
                    String stringResource = StringResources_androidKt.stringResource(this.menuEntry.label, composer, 0);
                    AppTypography.INSTANCE.getClass();
                    TextStyle textStyle = AppTypography.textStyle;
                    long color;
                    if (this.selected) {
                        AppColors.INSTANCE.getClass();
                        color = AppColors.INSTANCE.getSelectedColor();
                    } else {
                        AppColors.INSTANCE.getClass();
                        color = AppColors.INSTANCE.getUnselectedColor();
                    }
                    TabItemContent.TabLabel(stringResource, color, textStyle, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
