package fr.zenrevan.dispatch

import android.content.Context
import common.ContextHolder
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedDao_Impl
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedRoomDatabase_Impl
import okhttp3.Dispatcher
import okhttp3.Handshake
import okhttp3.OkHttpClient
import java.security.cert.X509Certificate
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import prefs.PreferencesHolder
import app.alarm2.WebRadioViewModel
import settings.SettingsStore

/**
 * Deferred action whose body is picked by [kind] and applied to [target].
 */
class ActionDispatcher(val target: Any?, val kind: Int) : () -> Any? {

    /**
     * Each call runs only the branch for kind, and target must have that branch's type or the cast
     * throws ClassCastException. Any kind without a branch here, negatives included, falls to the
     * last branch, which needs a String.
     */
    override fun invoke(): Any? = when (kind) {
        2 -> {
            val builder = OkHttpClient.Builder()
            builder.dispatcher(target as Dispatcher)
            builder.build()
        }
        21 -> {
            RecentlyListenedDao_Impl(target as RecentlyListenedRoomDatabase_Impl)
        }
        22 -> {
            (target as WebRadioViewModel).fetchRadios()
            Unit
        }
        // Every peer certificate is cast, so one that is not X509 throws, and an empty chain gives
        // an empty list.
        23 -> {
            (target as Handshake).peerCertificates.map { it as X509Certificate }
        }
        24 -> {
            (target as NavBackStackEntry).savedStateHandle
        }
        26 -> {
            (target as PreferencesHolder).context.getSharedPreferences("fr.zenrevan.relatia", Context.MODE_PRIVATE)
        }
        27 -> {
            SettingsStore((target as ContextHolder).context)
        }
        else -> {
            // A Builder is made fresh on each call, so deep links built from the same pattern do
            // not share state.
            val builder = NavDeepLink.Builder()
            builder.setUriPattern(target as String)
            builder.build()
        }
    }
}
