/*
 * A Compose recomposition callback that redraws a card with the arguments captured when it was
 * built. The constructor overload decides the variant. The overload taking modifier before caption
 * sets variant 1, and the one taking caption before modifier sets variant 0. Both branches of
 * invoke pass the same stored values to their card, in that card's own parameter order.
 */
package cards;

import kotlin.Unit;

import podcast.ui.PodcastHeroCardKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

// Recomposition lambda shared by VideoHighlightCard (variant 0) and PodcastHeroCard (variant 1)
public final class CardContent implements Function2 {
   public final int variant;
   public final String title;
   public final String subtitle;
   public final String imageUrl;
   public final Modifier modifier;
   public final String caption;
   public final int index;
   public final Function0 firstAction;
   public final Function0 secondAction;
   /**
    * Change bitmask captured from the caller; invoke ORs in 1 and passes the result through
    * updateChangedFlags before each redraw.
    */
   public final int changed;
   /**
    * Passed unchanged as the card's last argument on every redraw.
    */
   public final int defaults;

   public CardContent(String title, String subtitle, String imageUrl, Modifier modifier, String caption, int index, Function0 firstAction, Function0 secondAction, int changed, int defaults) {
      this.variant = 1;
      this.title = title;
      this.subtitle = subtitle;
      this.imageUrl = imageUrl;
      this.modifier = modifier;
      this.caption = caption;
      this.index = index;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.changed = changed;
      this.defaults = defaults;
   }

   public CardContent(String title, String subtitle, String imageUrl, String caption, Modifier modifier, int index, Function0 firstAction, Function0 secondAction, int changed, int defaults) {
      this.variant = 0;
      this.title = title;
      this.subtitle = subtitle;
      this.imageUrl = imageUrl;
      this.caption = caption;
      this.modifier = modifier;
      this.index = index;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      switch (this.variant) {
         case 0: {
            Composer composer = (Composer)p1;
            ((Integer)p2).intValue();
            // ORing in 1 sets the lowest bit of the changed mask, which marks this redraw as
            // forced in Compose's changed-flags convention.
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            // Caption comes before modifier here, matching the variant 0 constructor.
            VideoHighlightCardKt.VideoHighlightCard(this.title, this.subtitle, this.imageUrl, this.caption, this.modifier, this.index, this.firstAction, this.secondAction, composer, updatedFlags, this.defaults);
            return Unit.INSTANCE;
         }
         // Any variant other than 0 lands here, and only the first constructor sets one (1).
         default: {
            Composer composer = (Composer)p1;
            ((Integer)p2).intValue();
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            // Modifier comes before caption here, matching the variant 1 constructor.
            PodcastHeroCardKt.PodcastHeroCard(this.title, this.subtitle, this.imageUrl, this.modifier, this.caption, this.index, this.firstAction, this.secondAction, composer, updatedFlags, this.defaults);
            return Unit.INSTANCE;
         }
      }
   }
}
