/*
 * Binds one web radio tile in a grid. It wires tap and long-press callbacks and shows a favourite
 * marker. It also reflects the shared player's state, read once at bind time. An overlay marks the
 * tile whose radio id matches the player's current media, and an equalizer animation runs only
 * when that radio is also in the playing state. The logo is fetched from baseUrl followed by the
 * radio's logo path.
 */
package fr.synonia.nrj.models.holders

import android.graphics.PorterDuff
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.utils.DrawableUtils
import fr.synonia.nrj.utils.PicassoUtils
import fr.synonia.nrj.utils.SharedUtils
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer

class WallGridViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(webRadio:WebRadios?, baseUrl:String, clickListener: (WebRadios) -> Unit, longClickListener: (WebRadios) -> Unit){
        // A null radio returns before anything is set, so the view keeps whatever a previous bind
        // left on it.
        if (webRadio == null){
            return
        }
        // Each bind gets a new animation drawable, which is started or stopped further down
        // depending on the player state.
        val animationDrawable = DrawableUtils.getEqualizeAnimationDrawable()
        containerView.findViewById<ImageView>(R.id.wallEqualizerImageView).setImageDrawable(animationDrawable)
        containerView.setOnClickListener { clickListener(webRadio) }
        // The long press is consumed in both branches; a premium radio swallows it without calling
        // the listener.
        containerView.setOnLongClickListener {
            if(webRadio.isPremium){
                true
            }else{
                longClickListener(webRadio)
                true
            }
        }
        containerView.findViewById<ImageView>(R.id.wallFavoriteImageView).visibility = if (SharedUtils.getInstance(BaseApplication.context).isFavorite(webRadio)) View.VISIBLE else View.INVISIBLE
        val currentMedia = NRJPlayer.getInstance().currentMedia
        val isWebRadioPlaying = currentMedia !=null && currentMedia is WebRadios &&  (currentMedia as WebRadios).radioId == webRadio.radioId
        if(isWebRadioPlaying){
            containerView.findViewById<View>(R.id.wallOverlay).visibility = View.VISIBLE
        }else{
            containerView.findViewById<View>(R.id.wallOverlay).visibility = View.GONE
        }
        // A matching radio that is not in STATE_PLAYING still gets the overlay but has its
        // equalizer stopped and hidden.
        if(currentMedia != null && currentMedia is WebRadios && (currentMedia as WebRadios).radioId == webRadio.radioId && NRJPlayer.getInstance().playingState == PlaybackStateCompat.STATE_PLAYING){
            // -1 means the radio has no color of its own
            if(currentMedia.color != -1) {
                animationDrawable.setColorFilter(currentMedia.color, PorterDuff.Mode.SRC_ATOP)
            }else{
                animationDrawable.setColorFilter(BaseApplication.getDefaultColor(), PorterDuff.Mode.SRC_ATOP)
            }
            animationDrawable.start()
            containerView.findViewById<ImageView>(R.id.wallEqualizerImageView).visibility = View.VISIBLE
        }else{
            // Stopping matters because holders are recycled and this tile may have shown a playing
            // radio before.
            animationDrawable.stop()
            containerView.findViewById<ImageView>(R.id.wallEqualizerImageView).visibility = View.INVISIBLE
        }
        // Only spaces are encoded: a logo "my radio.png" becomes baseUrl + "my%20radio.png", and
        // other characters pass through unchanged.
        val url = String.format(Locale.getDefault(),"%s%s",baseUrl, webRadio.logo.replace(" ", "%20"))
        PicassoUtils.with(BaseApplication.context).load(url).placeholder(R.drawable.placeholder_wall).noFade().into(containerView.findViewById<ImageView>(R.id.wallRadioImageView))
    }

}
