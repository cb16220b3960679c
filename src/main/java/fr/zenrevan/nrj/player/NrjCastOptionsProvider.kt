/*
 * Supplies the Cast framework's options: sessions use the default media receiver, the receiver app
 * is stopped when a session ends, and the Cast media session and Cast notification are switched
 * off. It returns null for additional session providers, so it adds none.
 */
package fr.zenrevan.nrj.player

import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

@Keep
class NrjCastOptionsProvider : OptionsProvider {
  override fun getCastOptions(context: Context): CastOptions {
    return CastOptions.Builder()
      .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
      .setStopReceiverApplicationWhenEndingSession(true)
      .setCastMediaOptions(CastMediaOptions.Builder()
        .setMediaSessionEnabled(false)
        .setNotificationOptions(null)
        .build())
      .build()
  }

  override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
    return null
  }

}
