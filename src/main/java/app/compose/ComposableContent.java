/*
 * Replays a composable call with stored arguments, as a Function2 of composer and changed mask.
 * The kind chosen at construction decides which composable runs and how primary and secondary are
 * cast. Most kinds ignore the incoming mask and pass their own saved changed flags, with the low
 * bit set, through updateChangedFlags. Kind 6 instead draws a pager tab title and uses changed as
 * the tab's page index.
 */
package app.compose;

import org.koin.compose.KoinApplicationKt;

import F0.f_2;

import org.koin.core.KoinApplication;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.TextUnitKt;

import app.alarm.Navigator;
import app.alarm.PlayerNavigation;
import app.library.TabItem;
import app.nav.NavCallbacks;
import app.startup.AppUpdateState;
import app.startup.FetchContinuation;
import app.startup.StartUpViewModel;
import app.startup.VideoSplashKt;
import app.theme.AppColors;
import app.theme.AppTypography;

import androidx.compose.foundation.pager.PagerState;

import fr.zenrevan.nrjnetwork.model.WebRadio;

import java.util.Collection;
import java.util.List;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.setup.o_2;
import app.setup.r_2;

import app.lambdas.C3_2;

import ui.actionsheet.MixtapePlayerKt;

public final class ComposableContent implements Function2 {
   /**
    * Selects the branch in invoke; if it does not match the types stored in primary and secondary,
    * the casts there throw ClassCastException.
    */
   public final int kind;
   public final Object primary;
   public final Object secondary; 
   /**
    * For most kinds these are the original call's changed flags; for kind 6 they are the tab's
    * zero-based page index.
    */
   public final int changed;

   public ComposableContent(Object primary, Object secondary, int changed, int kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
      this.changed = changed;
   }

   /**
    * Fixes kind 7 and fills the fields so invoke can pass the list first and the collection second
    * to PopulateVisibleList.
    */
   public ComposableContent(List secondary, Collection primary, int changed) {
      this.kind = 7;
      this.secondary = secondary;
      this.primary = primary;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      // The second argument is the composer's changed mask for this call; every kind except 6
      // unboxes and discards it.
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            // ORs 1 into the saved flags before updateChangedFlags, so the replayed call always
            // has the lowest changed bit set; kinds 2 to 5 and 7 onward do the same.
            MediaType2.SocialNetworkHorizontalCard((String)this.primary, (List)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 1: {
            // Here primary is itself a composable lambda taking secondary as its one argument, and
            // the 1 is ORed after updateChangedFlags rather than before.
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            ((ComposableLambdaImpl)this.primary).invoke(this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed) | 1);
            return Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            KoinApplicationKt.KoinIsolatedContext((KoinApplication)this.primary, (Function2)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 3: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            FetchContinuation.AppUpdatePopup((AppUpdateState.Popup)this.primary, (StartUpViewModel)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 4: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            VideoSplashKt.VideoSplashScreen((Function0)this.primary, (Function0)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 5: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            PlayerNavigation.PlayerNavHost((NavHostController)this.primary, (NavCallbacks)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 6: {
            Composer composer = (Composer)composerObject;
            int flags = ((Integer)changedObject).intValue();
            // The first argument is false only when the low two bits equal 2. For example, flags 2
            // gives false with force bit 0, while flags 3 gives true with force bit 1. When the
            // composer declines, skipToGroupEnd keeps the previous output.
            if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
               String title = ((TabItem)this.primary).title;
               long lineHeight = TextUnitKt.getSp(16);
               long fontSize = TextUnitKt.getSp(14);
               AppTypography typography = AppTypography.INSTANCE;
               typography.getClass();
               FontFamily fontFamily = AppTypography.fontFamily;
               boolean selected;
               // A tab counts as selected only while the pager's current page equals its stored
               // index; for example, index 2 is highlighted while page 2 is showing.
               if (((PagerState)this.secondary).getCurrentPage() == this.changed) {
                  selected = true;
               } else {
                  selected = false;
               }

               AppColors colors;
               long color;
               // Selection changes only the text color; size, line height and font family stay the
               // same for both states.
               if (selected) {
                  colors = AppColors.INSTANCE;
                  colors.getClass();
                  color = AppColors.INSTANCE.getSelectedColor();
               } else {
                  colors = AppColors.INSTANCE;
                  colors.getClass();
                  color = AppColors.INSTANCE.getUnselectedColor();
               }

               // Draws the title at 14 sp with a 16 sp line height in the app font family.
               C3_2.Text__4IGK_g(title, null, color, fontSize, null, null, fontFamily, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, composer, 1575936, 6, 129970);
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         case 7: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            // The list in secondary goes first and the collection in primary second, matching the
            // kind-7 constructor.
            o_2.PopulateVisibleList((List)this.secondary, (Collection)this.primary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 8: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            r_2.a((f_2)this.primary, (Function2)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 9: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            MixtapePlayerKt.WebradioActionBottomSheet((WebRadio)this.primary, (Navigator)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 10: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            C3_2.ProvideTextStyle((TextStyle)this.primary, (Function2)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 11: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            // Kinds 11, 12 and the default call three CompositionLocalProvider overloads: a single
            // ProvidedValue, an array of them, or a whole CompositionLocalContext.
            CompositionLocalKt.CompositionLocalProvider((ProvidedValue)this.primary, (Function2)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         case 12: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            CompositionLocalKt.CompositionLocalProvider((ProvidedValue[])this.primary, (Function2)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
         // Reached for kind 13 and above as well as negative kinds, so primary must then be a
         // CompositionLocalContext.
         default: {
            Composer composer = (Composer)composerObject;
            ((Integer)changedObject).intValue();
            CompositionLocalKt.CompositionLocalProvider((CompositionLocalContext)this.primary, (Function2)this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            return Unit.INSTANCE;
         }
      }
   }
}
