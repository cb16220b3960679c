package app.player3

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrjnetwork.model.Track
import track.cards.TrackListCard

/**
 * Conteudo de item que define como um Track e renderizado dentro de uma lista lazy.
 * kind==0 e kind!=0 executam o mesmo bloco TrackListCard
 */
class TrackItemContent(val track : Track, val kind : Int) : @Composable (LazyItemScope) -> Unit
{
    @Composable
    override fun invoke(_this : LazyItemScope)
    {
        // Both branches render the same card, so the kind value does not change the output.
        when(kind)
        {
            // A missing artwork URL becomes an empty string; each card gets 16dp top padding.
            0 -> TrackListCard(Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp), track.artworkImage ?: "", track.title, track.artist, false, false, null)
            else -> TrackListCard(Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp), track.artworkImage ?: "", track.title, track.artist, false, false, null)
        }
    }
}
