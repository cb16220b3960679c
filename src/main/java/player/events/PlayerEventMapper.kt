package player.events

import M3.OutEventListener
import k4.PlayerEvent

object PlayerEventMapper {

    /* listener receives the callback that matches the event.
     * event is the event that contains the Id to decide whether there's a mapping
     * urls is the array of all urls that might need to be mapped.
     * If there is no mapping, (index is -1), the event is not sent to the listener.
     */
    fun mapEventToCallback(listener: OutEventListener, event: PlayerEvent, urls: List<String>) {

        // The first equal url wins, so duplicates always resolve to the lowest index. For example,
        // urls ["a","b"] with id "b" gives 1.
        val index = urls.indexOfFirst { it == event.id }

        // Don't call the listener if no match was found. There iare multiple managers & we need to just
        //  send the message to the right one.
        if(-1 == index) {

            // With an empty list, unmatched events are dropped without logging.
            if(urls.isNotEmpty()) println ("*** Message to another manager $event")

            return
        }

        when (event) {
            is PlayerEvent.Loading -> {
                // Only the loading callbacks receive the url index.
                listener.onLoading(index)
            }

            is PlayerEvent.LoadingFinished -> {
                listener.onLoadingFinished(index)
            }

            is PlayerEvent.Buffering -> {
                listener.onBuffering()
            }

            is PlayerEvent.BufferingFinished -> {
                listener.onBufferingFinished()
            }

            is PlayerEvent.Play -> {
                listener.onPlay()
            }

            is PlayerEvent.Pause -> {
                listener.onPause()
            }

            is PlayerEvent.Resume -> {
                listener.onResume()
            }

            is PlayerEvent.Failed -> {
                listener.onError(event.source, event.error)
            }

            is PlayerEvent.Ended -> {
                listener.onEnded()
            }

            is PlayerEvent.Skipped -> {
                // A null error stays null. Otherwise its text is rewrapped as an Error.
                listener.onSkipFromPlayer(event.error?.let { Error(it.toString()) })
            }

            else -> println("Unknown status: $event")
        }
    }
}
