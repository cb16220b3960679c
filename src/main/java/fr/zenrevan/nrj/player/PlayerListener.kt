/*
 * Reacts to ExoPlayer callbacks on behalf of PlayerService. On timeline or track changes it writes
 * the shared duration, refreshes mixtape metadata, keeps the playback record and starts
 * resume-point loading. It forwards ICY stream titles and URLs to the player's listeners and
 * launches track-list updates. Errors are routed by the service's errorCode to reconnection, a
 * time-shift update or a toast. Player state drives the notification, the foreground state and the
 * continuous-reading helpers, and available commands toggle the next-track button. Background work
 * runs in fresh Dispatchers.Default scopes that nothing here cancels.
 */
package fr.zenrevan.nrj.player

import app.media.metadata.isSpecialChar
import android.os.Build
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import timber.log.Timber
import app.media.metadata.MetadataItem
import app.cast.ContinuousReadingChecker
import app.cast.ContinuousReadingRestarter
import app.cast.PlaybackRecord
import app.cast.ResumePointLoader
import app.cast.TimeShiftStreamUpdater
import app.cast.TrackListMetadataUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerListener(
  val playerService: PlayerService
) : Player.Listener {

  /**
   * Counts source errors seen while the network is connected. It resets to 0 once the player is
   * ready and playing.
   */
  var errorCount = 0

  override fun onEvents(player: Player, events: Player.Events) {
    if (events.contains(Player.EVENT_TIMELINE_CHANGED) ||
      events.contains(Player.EVENT_TRACKS_CHANGED)
    ) {
      // Integer division of milliseconds, e.g. 185500 ms becomes 185 s. When the duration is
      // unknown, ExoPlayer reports C.TIME_UNSET, which gives a large negative value.
      PlayerService.currentDurationS.value = player.duration / 1000
      playerService.updateMixtapeMetadata()
    }

    if (events.contains(Player.EVENT_TRACKS_CHANGED)) {
      // Media ids may carry extra comma-separated parts; only the first is the id, e.g. "123,4"
      // gives "123".
      val mediaId =
        playerService.currentPlayer.exoPlayer.currentMediaItem?.mediaId?.split(",")?.get(0)
      // A new record is created only when the id changes, so repeated track events for the same
      // item keep the original start time.
      if (mediaId != null && mediaId != playerService.playbackRecord?.currentMediaId) {
        playerService.playbackRecord = PlaybackRecord(
          mediaId,
          System.currentTimeMillis(),
          player.isPlaying
        )
      }

      // The resume point is null when the extras lack it. The id here is not split, so "123,4"
      // yields a null episodeId.
      val podcastPosition = player.mediaMetadata.extras?.getLong("RESUME_POINT")
      val episodeId = player.currentMediaItem?.mediaId?.toIntOrNull()
      CoroutineScope(Dispatchers.Default).launch {
        playerService.ResumePointLoader(
          episodeId,
          player,
          podcastPosition
        )
      }
    }
  }

  override fun onMetadata(metadata: Metadata) {
    val metadataList = mutableListOf<MetadataItem>()
    for (i in 0 until metadata.length()) {
      val entry = metadata[i]
      // Only ICY entries are handled; other metadata types are ignored.
      if (entry is IcyInfo) {

        entry.title?.let { title ->
          if (title.isNotEmpty()) {
            metadataList.add(MetadataItem("title", entry.title ?: ""))
            // Titles containing "adwData" still reach the listeners but start no track-list
            // update.
            if (!title.contains("adwData")) {
              val mediaController = playerService
                .mediaSessionConnector
                .mediaSession.controller
              val currentMediaMetadata = mediaController.metadata

              val cleanedTitle = title.filterNot { it.isSpecialChar() }
              // The first id part is the show and the second is the track slot. For example,
              // "42,7" gives show 42 and slot 7. For "42" alone, the slot comes from the
              // metadata's SLOT long.
              val mediaId = currentMediaMetadata!!.getString(METADATA_KEY_MEDIA_ID)
                ?.split(",")?.get(0)
              val mediaIdTrackId =
                currentMediaMetadata.getString(METADATA_KEY_MEDIA_ID)?.split(",")?.getOrNull(1)

              // A non-numeric show id skips the update entirely.
              mediaId?.toIntOrNull()?.let { showId ->
                val slot = mediaIdTrackId?.toIntOrNull() ?: currentMediaMetadata.getLong("SLOT")
                  .toInt()
                // The web radio is read before launching, so the update uses the value current
                // when the metadata arrived.
                val webRadio = playerService.playerSourceManager.currentWebRadio.value
                playerService.apply {
                  CoroutineScope(Dispatchers.Default)
                    .launch {
                      TrackListMetadataUpdater(
                        this@apply,
                        showId,
                        cleanedTitle,
                        slot,
                        webRadio
                      ).invoke()
                    }
                }
              }
            }
          }
        }
        entry.url?.let {
          if (it.isNotEmpty()) {
            metadataList.add(MetadataItem("url", entry.url ?: ""))
          }
        }
      }
    }

    // Listeners whose get() returns null are skipped; an empty list is still delivered.
    playerService.currentPlayer.eventListeners
      .listeners.forEach { (it.get())?.onMetadata(metadataList) }
  }

  override fun onPlayerError(error: PlaybackException) {
    // A null exception message reaches listeners as the text "null", since toString() is called on
    // it.
    playerService.currentPlayer.eventListeners
      .listeners.forEach {
        it.get()?.onError(error.message.toString())
      }
    Timber.tag("playerService")
    Timber.d("Error: %s", playerService.errorCode)

    // The branch depends on the service's errorCode, not on this exception; only the fallback uses
    // the exception's own code.
    when (playerService.errorCode) {
      "ERROR_AUDIO_UNDERRUN" -> {
        Timber.tag("playerService")
        Timber.d("Connection Error")
        playerService.startReconnection()
      }

      "ERROR_SOURCE" -> {
        Timber.tag("playerService")
        Timber.d("Source Error")
        if (playerService.networkStateManager.isConnected()) {
          // Errors while offline are not counted and start no time-shift update.
          errorCount += 1
          CoroutineScope(Dispatchers.Default).launch {
            // Passes this listener as config, giving the updater access to errorCount.
            playerService.TimeShiftStreamUpdater(config = this@PlayerListener)
          }
        }

      }

      "ERROR_DISCONNECTED" -> {
        Timber.tag("playerService")
        Timber.d("Connection Error")
        playerService.startReconnection()
      }

      else -> {
        Timber.tag("playerService")
        Timber.e("Player error: %s (%s)", error.errorCodeName, error.errorCode)
        val errorString = when (error.errorCode) {
          // A bad HTTP status or a missing file gets the "no media found" text; any other code
          // gets the generic unexpected-error text.
          PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> {
            "Aucun média trouvé."
          }

          else -> {
            "L'application a rencontré une erreur inattendue."
          }
        }
        Toast.makeText(
          playerService.applicationContext,
          errorString, Toast.LENGTH_LONG
        ).show()
      }
    }
  }

  override fun onPlayerStateChanged(
    playWhenReady: Boolean,
    state: Int
  ) {

    // Resuming continues the existing record. Pausing replaces it with a new, non-playing record
    // for the current item, stamped now.
    if (playWhenReady) {
      playerService.playbackRecord?.resumeRecord(System.currentTimeMillis())
    } else {
      playerService.currentPlayer.exoPlayer.currentMediaItem?.mediaId?.split(",")?.get(0)?.let {
        playerService.playbackRecord = PlaybackRecord(it, System.currentTimeMillis(), false)
      }
    }

    when (state) {
      Player.STATE_BUFFERING, Player.STATE_READY -> {
        if (state == Player.STATE_READY && playWhenReady) {
          // Only a real start of playback clears the error count; buffering or a paused ready
          // state leave it.
          errorCount = 0
        }
        playerService.apply {
          // The notification is refreshed for both buffering and ready states.
          notificationManager.showNotificationForPlayer(
            currentPlayer
          )
        }
        if (state == Player.STATE_READY) {
          if (!playWhenReady) {
            // If playback is paused we remove the foreground state which allows the app to remove the notification when the user swipes the app away from the recents screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
              playerService.run {
                stopForeground(false)
                isForegroundService = false
              }
            }
            // Runs only when the player is ready but paused, on every Android version.
            CoroutineScope(Dispatchers.Default).launch {
              playerService.ContinuousReadingChecker()
            }
          }
        }
      }

      // Playback reaching the end hands over to the continuous-reading restarter.
      Player.STATE_ENDED -> {
        CoroutineScope(Dispatchers.Default).launch {
          playerService.ContinuousReadingRestarter()
        }
      }

      else -> {
        // Every other state, such as STATE_IDLE, hides the notification.
        playerService.notificationManager.hideNotification()
      }
    }
  }


  override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    // Either next-item command is enough to enable the next-track control.
    if (availableCommands.contains(Player.COMMAND_SEEK_TO_NEXT) ||
      availableCommands.contains(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
    ) {
      playerService.playerManager.updateEnablementNextTrack(true)
    } else {
      playerService.playerManager.updateEnablementNextTrack(false)
    }
    // Player.Listener's default implementation is empty, so this call adds no behaviour.
    super.onAvailableCommandsChanged(availableCommands)
  }
}
