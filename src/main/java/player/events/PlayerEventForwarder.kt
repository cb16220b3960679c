/*
 * Relays player callbacks to one OutEventListener, gated by listenerType: an AD_PLAYER forwarder
 * passes each PlayerEventListener callback straight through, while a MEDIA_PLAYER_STATE forwarder
 * ignores those and handles only events given to processPlayerEvents. Those events go to
 * PlayerEventMapper, which matches the event id against urls and calls the listener only when a
 * match is found.
 */
package player.events

import M3.OutEventListener
import k4.AdPodPlayer
import k4.Metadata
import k4.PlayerError
import k4.PlayerEvent
import k4.PlayerEventListener

/* This class forwards event callsbacks to differet objects in the app, depending on which type
needs notification. */
class PlayerEventForwarder( val outEventListener: OutEventListener,  val listenerType: ListenerType, val urls: List<String>,
val playerId: String = "None"): PlayerEventListener {

    override fun onLoading(duration: Int?) {

        // Every ad callback starts with this guard, so a forwarder built for media player state
        // stays silent here.
        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onLoading(duration)
    }

    override fun onLoadingFinished(duration: Int?) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onLoadingFinished(duration)
    }

    override fun onBuffering() {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onBuffering()
    }

    override fun onBufferingFinished() {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onBufferingFinished()
    }

    override fun onPlay() {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onPlay()
    }

    override fun onPause() {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onPause()
    }

    override fun onResume() {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onResume()
    }

    /**
     * The message string is wrapped in an Exception inside PlayerError.WithException, with a null
     * source because this callback is given no source object.
     */
    override fun onError(error: String) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onError(null, PlayerError.WithException(Exception(error)))
    }

    override fun onEnded() {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onEnded()
    }

    override fun onSeekToTrackEnd(prevTrack: Int) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onSeekToTrackEnd(prevTrack)
    }

    override fun onTrackChanged(newTrack: Int) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onTrackChanged(newTrack)
    }

    override fun onSkipAd(error: Error) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onSkipAd(error)
    }

    override fun onMetadata(metadataList: List<Metadata>) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onMetadata(metadataList)
    }

    override fun onVolumeChanged(volume: Float) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onVolumeChanged(volume)
    }

    /**
     * The player object is dropped and playerId, "None" by default, identifies the source to the
     * listener instead.
     */
    override fun onVideoSizeChanged(player: AdPodPlayer, width: Int, height: Int) {

        if(listenerType != ListenerType.AD_PLAYER) return

        outEventListener.onVideoSizeChanged(playerId,
            width, height)
    }

    /*
     * Process state changes from the mediaplayer.
     */
    fun processPlayerEvents(playerEvent: PlayerEvent) {

        // urls lets the mapper turn the event id into an index: for example, a Loading event whose
        // id equals urls[1] calls onLoading(1). With urls empty, no event reaches the listener.
        if(listenerType != ListenerType.MEDIA_PLAYER_STATE) return

        PlayerEventMapper.mapEventToCallback(outEventListener, playerEvent, urls)

    }


}
