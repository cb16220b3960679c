package app.cards;

import androidx.compose.ui.Modifier;

import podcast.cards.EpisodeCardsKt;
import publisher.PublisherCardsKt;
import walllink.WallLinkFullImageCardKt;
import walllink.WallLinkSquareImageCardKt;

/**
 * Redraws one card from the stored arguments. kind picks the card: 0 category, 1 publisher, 2
 * full-image wall link, 3 square wall link, any other an episode card.
 */
public final class CardComposableLambda implements dj.o_2 {
    public final int kind;
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final dj.a_2 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public CardComposableLambda(int changedFlags, int defaultFlags, int kind, Modifier modifier, dj.a_2 onClick, String title, String subtitle) {
        this.kind = kind;
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The branches differ only in which card they call, so any change to the arguments must be
     * made in all five.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:{
                // The second argument is unboxed and then unused. It must be a non-null Integer.
                t0.u_2 composer = (t0.u_2)o;
                ((Integer)o1).intValue();
                // The low bit is forced on before the flags go through updateChangedFlags. For
                // example, 6 becomes 7 and 7 stays 7.
                int updateChangedFlags = t0.f1_2.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                dj.a_2 onClick = this.onClick;
                // defaultFlags passes through unchanged, and every card takes the arguments in the
                // same order.
                CategoryCardsKt.CategoryHorizontalCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Ni.Q.INSTANCE;
            }

            case 1:{
                t0.u_2 composer = (t0.u_2)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = t0.f1_2.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                dj.a_2 onClick = this.onClick;
                PublisherCardsKt.PublisherHorizontalCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Ni.Q.INSTANCE;
            }

            case 2:{
                t0.u_2 composer = (t0.u_2)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = t0.f1_2.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                dj.a_2 onClick = this.onClick;
                WallLinkFullImageCardKt.WallLinkFullImageCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Ni.Q.INSTANCE;
            }

            case 3:{
                t0.u_2 composer = (t0.u_2)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = t0.f1_2.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                dj.a_2 onClick = this.onClick;
                WallLinkSquareImageCardKt.WallLinkSquareImageCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Ni.Q.INSTANCE;
            }

            default:{
                t0.u_2 composer = (t0.u_2)o;
                ((Integer)o1).intValue();
                int updateChangedFlags = t0.f1_2.updateChangedFlags(changedFlags | 1);
                Modifier modifier = this.modifier;
                String title = this.title;
                String subtitle = this.subtitle;
                dj.a_2 onClick = this.onClick;
                EpisodeCardsKt.EpisodePodcastListCard(modifier, title, subtitle, onClick, composer, updateChangedFlags, defaultFlags);
                return Ni.Q.INSTANCE;
            }

        }
    }
}
