/*
 * Holds the arguments for one card composable and, when invoked with a Composer and an Integer,
 * calls that composable again with them. The kind field picks which of five card functions runs.
 * Every branch passes the same modifier, title, subtitle, click callback and default flags, and
 * differs only in the function it calls. The changed flags sent on come from the stored value, not
 * from the Integer argument.
 */
package app.cards;

import androidx.compose.ui.Modifier;

import podcast.cards.EpisodeCardsKt;
import app.cards.publisher.PublisherCardsKt;
import app.cards.walllink.WallLinkFullImageCardKt;
import app.cards.walllink.WallLinkSquareImageCardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardComposableLambda implements Function2 {
    /**
     * Selects the card: 0 is the category horizontal card, 1 the publisher horizontal card, 2 the
     * full-image wall link card, 3 the square-image wall link card, and any other value the
     * episode list card.
     */
    public final int kind;
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    /**
     * Changed-state bits captured at creation. Each invoke ORs in 1 before passing them to
     * updateChangedFlags, so a stored 4 becomes updateChangedFlags(5).
     */
    public final int changedFlags;
    /**
     * Passed unchanged to the chosen card function as its defaults bitmask.
     */
    public final int defaultFlags;

    public CardComposableLambda(int changedFlags, int defaultFlags, int kind, Modifier modifier, Function0 onClick, String title, String subtitle) {
        this.kind = kind;
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:{
                Composer composer = (Composer)o;
                ((Integer)o1).intValue();
                // The low bit is set on every call, whatever the stored flags hold.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                Function0 onClick = this.onClick;
                CategoryCardsKt.CategoryHorizontalCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }

            case 1:{
                Composer composer = (Composer)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                Function0 onClick = this.onClick;
                PublisherCardsKt.PublisherHorizontalCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }

            case 2:{
                Composer composer = (Composer)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                Function0 onClick = this.onClick;
                WallLinkFullImageCardKt.WallLinkFullImageCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }

            case 3:{
                Composer composer = (Composer)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                Function0 onClick = this.onClick;
                WallLinkSquareImageCardKt.WallLinkSquareImageCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }

            // Any kind outside 0 to 3, negatives included, lands here and draws the episode card.
            default:{
                Composer composer = (Composer)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                Function0 onClick = this.onClick;
                EpisodeCardsKt.EpisodePodcastListCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }

        }
    }
}
