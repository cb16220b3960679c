/*
 * Connects a MediaBrowserCompat to the audio service when constructed, and exposes playback state
 * to the UI through LiveData flags and Compose state. The Compose state starts at two
 * placeholders, an empty playback state and an empty track. Outside code replaces those values and
 * assigns the lateinit mediaController. The connection callback is built with this controller.
 * transportControls and playMedia read mediaController, so calling them before it is assigned
 * throws UninitializedPropertyAccessException.
 */
package fr.zenrevan.nrj.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.analytics2.AtInternetTracker
import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_AUTHOR
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import fr.zenrevan.nrjnetwork.model.TrackType
import network.NetworkStateManager
import app.cast.MediaBrowserConnectionCallback
import app.cast.MediaType
import app.progress.EpisodeRepository
import app.auth.AuthSession

class PlaybackController(
  context: Context,
  serviceComponent: ComponentName
) : KoinComponent {

  /**
   * Koin's inject is lazy, so each dependency is resolved on first access, not at construction.
   */
  internal val progressStateManager by inject<EpisodeRepository>()
  private val sessionStateViewModel by inject<AuthSession>()
  private val networkStateManager by inject<NetworkStateManager>()
  internal val tagger by inject<AtInternetTracker>()
  lateinit var mediaController: MediaControllerCompat

  internal var lastPlaybackState: PlaybackStateCompat? = null
  internal var lastCurrentTrack: MediaMetadataCompat? = null

  /**
   * Placeholder for "no playback": STATE_NONE at position 0 with speed 0f.
   */
  val EMPTY_PLAYBACK_STATE = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

  /**
   * Placeholder track with every string empty and duration 0, typed as a web radio of type Talk,
   * so readers of currentMediaMetadata never see null keys.
   */
  val NOTHING_PLAYING = MediaMetadataCompat.Builder()
    .putString(METADATA_KEY_MEDIA_ID, "")
    .putLong(METADATA_KEY_DURATION, 0L)
    .putString(METADATA_KEY_AUTHOR, "")
    .putString(METADATA_KEY_TITLE, "")
    .putString(METADATA_KEY_DISPLAY_SUBTITLE, "")
    .putString(METADATA_KEY_DISPLAY_ICON_URI, "")
    .putString(METADATA_KEY_MEDIA_URI, "")
    .putString("MEDIA_TYPE", MediaType.Webradio.value)
    .putString("TRACK_TYPE", TrackType.Talk.value)
    .putString("ANALYTIC_ID_BRAND", "")
    .putString("ANALYTIC_ID_PODCAST", "")
    .putString("OBLENO_RSS", "")
    .build()
  /**
   * postValue delivers on the main thread later, so these two read null until it runs, while
   * audioPlayerRunning holds false at once.
   */
  val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }
  val networkFailure = MutableLiveData<Boolean>().apply { postValue(false) }
  val audioPlayerRunning = MutableLiveData(false)

  val playbackState = mutableStateOf(EMPTY_PLAYBACK_STATE)
  val currentMediaMetadata = mutableStateOf(NOTHING_PLAYING)
  /**
   * Shares PlayerService's duration state, which PlayerListener writes in whole seconds.
   */
  val currentEpisodeDurationS = PlayerService.currentDurationS

  /**
   * Must be declared before mediaBrowser, because properties initialise top-down and
   * mediaBrowser's initializer passes this callback.
   */
  private val mediaBrowserConnectionCallback =
    MediaBrowserConnectionCallback(this@PlaybackController, context)
  /**
   * connect() runs during construction, so the connection starts as soon as a controller exists.
   */
  val mediaBrowser = MediaBrowserCompat(
    context, serviceComponent, mediaBrowserConnectionCallback, null
  ).apply { connect() }

  val transportControls: MediaControllerCompat.TransportControls
    get() = mediaController.transportControls

  /** Asks the audio service to play the item whose media id is [mediaId]. */
  fun playMedia(mediaId: String) {
    // Sends no extras bundle with the request.
    transportControls.playFromMediaId(mediaId, null)
  }
}
