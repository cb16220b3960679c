package app.cast2

import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * Player actions: 0 opens the fullscreen player, 1 the minimized one,
 * any other type plays the given web radio.
 */
public class PlayerActionHandler(private val owner: PlayerViewModel, private val type: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(link: Any?, data: Any?): Any? {
        when (type) {
            0 -> owner.showFullscreenPlayer()
            1 -> owner.minimizePlayer()
            else -> {
                // These casts throw if the arguments are not a WebRadio and a non-null Boolean.
                val webRadio = link as WebRadio
                val isPodcast = data as Boolean

                // The play event is sent even when there are no streams. The launcher runs only if
                // there is at least one stream.
                owner.sendEventActionPlay(webRadio, trackingName = null, isPodcast)
                if (webRadio.streams.isNotEmpty()) {
                    owner.webRadioLauncher(webRadio, webRadio.toPlaylist(), null)
                }
            }
        }
        return Unit
    }
}
