/*
 * Binds one favorite radio row. An animated equalizer shows only when this radio is the player's
 * current media and the player is in state 3. It is tinted with the radio's color or the app
 * default. The row then loads the logo, shows the geo claim or the plain claim, and fills artist
 * and title from the radio's playlist metadata. The equalizer drawable is made once per holder and
 * reused, so every bind must start or stop it.
 */
package fr.synonia.nrj.models.holders

import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.models.Favorite
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.services.player.MetadatasWorker
import fr.synonia.nrj.utils.DrawableUtils
import fr.synonia.nrj.utils.PicassoUtils

import kotlinx.android.extensions.LayoutContainer

class FavoriteViewHolder(override val containerView: View) :RecyclerView.ViewHolder(containerView),LayoutContainer{

    /**
     * One drawable per holder, attached in init. bind only tints, starts and stops it and never
     * replaces it.
     */
    private var equalizerAnimationDrawable:AnimationDrawable = DrawableUtils.getEqualizeAnimationDrawable()

    init {
        containerView.findViewById<ImageView>(R.id.favoriteEqualizer).setImageDrawable(equalizerAnimationDrawable)
    }

     fun bind(fav:Favorite){
         val webradio = fav.webradio
         val currentWebradio = NRJPlayer.getInstance().currentMedia
         // All three checks must pass. If the current media is not a WebRadios, or has another
         // radioId, the equalizer hides even while playing.
         if (currentWebradio is WebRadios
             && currentWebradio.radioId == webradio.radioId
             // 3 is the playing state
             && NRJPlayer.getInstance().playingState == 3
         ) {
             // -1 is treated as no radio color, so the app default tint is used instead.
             if (webradio.color != -1) {
                 equalizerAnimationDrawable.setColorFilter(
                     webradio.color,
                     PorterDuff.Mode.SRC_ATOP
                 )
             } else {
                 equalizerAnimationDrawable.setColorFilter(
                     BaseApplication.getDefaultColor(), PorterDuff.Mode.SRC_ATOP
                 )
             }

             // The animation is started and the view made visible together, so a hidden row never
             // animates.
             equalizerAnimationDrawable.start()
             containerView.findViewById<ImageView>(R.id.favoriteEqualizer).visibility = View.VISIBLE
         } else {
             // The holder is recycled, so a row that showed a playing radio before must be stopped
             // and hidden here.
             equalizerAnimationDrawable.stop()
             containerView.findViewById<ImageView>(R.id.favoriteEqualizer).visibility = View.GONE
         }
         // The logo field goes through BaseApplication to build the URL that Picasso loads into
         // the image view.
         val logo_url = BaseApplication.getRadioPicsurl(webradio.logo)
         val requestCreator = PicassoUtils.with(BaseApplication.getContext()).load(
            logo_url
         )
         requestCreator.into(containerView.findViewById<ImageView>(R.id.favoriteRadioImageView))
         // geoClaim is used only when it is non-null and non-empty. An empty geoClaim falls back
         // to claim.
         containerView.findViewById<TextView>(R.id.favoriteClaim).text =
             if (webradio.geoClaim != null && !webradio.geoClaim!!.isEmpty()) webradio.geoClaim else webradio.claim
         val playlist = MetadatasWorker.getPlaylistForRadioId(webradio.radioId)
         // Without a playlist or current metadata, this call does not write the artist and title
         // TextViews.
         if (playlist != null && playlist.currentMetadata != null) {
             val metadata = playlist.currentMetadata
             containerView.findViewById<TextView>(R.id.favoriteArtist).text = metadata?.getArtistName()
             containerView.findViewById<TextView>(R.id.favoriteTitle).text = metadata?.getTitle()
         }
     }

}
