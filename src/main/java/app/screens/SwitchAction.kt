/*
 * SwitchAction packs a numeric case id and two untyped arguments into a no-argument function, so
 * one class can serve as many different callbacks. invoke picks the branch with caseId, casts
 * first and second to the types that branch expects, and does the action. A caller that pairs an
 * id with arguments of other types gets a ClassCastException when invoke runs. Case 0 returns a
 * Float, the other handled cases return Unit, and ids with no branch throw
 * IllegalArgumentException.
 */
package app.screens

import androidx.compose.foundation.ScrollState
import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import app.alarm.Navigator
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrj.alarm.AlarmDay
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import fr.zenrevan.nrjnetwork.model.WebViewAuth
import app.alarm2.AlarmViewModel
import app.download.EpisodeDownloadTask
import app.download.MixtapeDownloadTask
import java.util.Objects
import app.library.LoginCallback
import androidx.navigation.NavController
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.main.MainViewModel
import app.cast2.CastViewModel
import app.popup.PopupState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import app.timer.TimerViewModel
import androidx.navigation.NavBackStackEntry

class SwitchAction(val caseId: Int, val first: Any?, val second: Any?) : Function0<Any?> {

    /**
     * This constructor always builds case 20, with the NavigatorState as first and the Fragment as
     * second.
     */
    constructor(
        entry: NavBackStackEntry,
        state: NavigatorState,
        navigator: FragmentNavigator,
        fragment: Fragment
    ) : this(20, state, fragment)

    @OptIn(ExperimentalPermissionsApi::class)
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                // Case 0 turns the scroll offset into a 0..1 fraction over the first 90 pixels.
                // For example, an offset of 45 gives 0.5 and sets the flag in second to true. An
                // offset of 120 gives 1.0 and leaves the flag as it is.
                val f = (first as ScrollState).value.let {
                    if (it <= 90) {
                        (second as MutableState<Boolean>).value = true
                        it / 90.0f
                    } else 1.0f
                }

                return f
            }
            1 -> {
                (first as WebView).let { webView ->
                    if (webView.canGoBack()) {
                        // The WebView's own history is used up first. Only when it cannot go back
                        // is the Navigator asked to go back, and nothing happens if that Navigator
                        // is null.
                        webView.goBack()
                    } else {
                        (second as Navigator?)?.back()
                    }
                }

                return Unit
            }
            // The permission is marked as asked on the view model before the system request is
            // launched.
            9 -> {
                (first as AlarmViewModel).tagNotificationPermissionAsked()
                (second as PermissionState).launchPermissionRequest()

                return Unit
            }
            10 -> {
                (first as AlarmViewModel).toggleDay(second as AlarmDay)

                return Unit
            }
            // The title and subtitle are read from second, the Context, while first must be the
            // Activity that launches the web view.
            11 -> {
                (second as Context).let {
                    WebViewActivity.launch(
                        first as Activity,
                        it.getString(fr.zenrevan.nrj.R.string.alarm_dimsum_title_black_weekend),
                        it.getString(fr.zenrevan.nrj.R.string.alarm_dimsum_subtitle_black_weekend),
                        WebViewAuth.None
                    )
                }

                return Unit
            }
            12 -> {
                (first as AlarmViewModel).openSettings(second as Context, "android.settings.APPLICATION_DETAILS_SETTINGS")

                return Unit
            }
            13 -> {
                // Cases 13 and 14 each create a new IO-dispatcher scope on every call. The
                // download task object is itself cast to a suspend block and launched there, so
                // invoke returns before the download finishes.
                val scope = CoroutineScope(Dispatchers.IO)
                (first as Mixtape).let {
                    scope.launch(
                        block = MixtapeDownloadTask(it, second as DownloadManager, null)
                                as suspend CoroutineScope.() -> Unit
                    )
                }

                return Unit
            }
            14 -> {
                val scope = CoroutineScope(Dispatchers.IO)
                (first as Episode).let {
                    // EpisodeDownloadTask takes the episode as its third argument and null as its
                    // first, the reverse of the Mixtape order above.
                    scope.launch(
                        block = EpisodeDownloadTask(
                            null,
                            second as DownloadManager,
                            it
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }

                return Unit
            }
            // The login starts only when a non-null Activity is given. The Navigator may be null
            // and is passed on to LoginCallback.
            15 -> {
                (first as Activity?)?.let { activity ->
                    DalnoNo.handleLogin(
                        activity,
                        callback = LoginCallback(second as Navigator?, 0)
                    )
                }

                return Unit
            }
            // popBackStack is called with false as its second argument, so the given entry and the
            // entries above it are popped without saving their state.
            19 -> {
                (first as androidx.navigation.Navigator<*>).popBackStack(second as NavBackStackEntry, false)

                return Unit
            }
            20 -> {
                (first as NavigatorState).let {
                    // The transitions are read once as a snapshot and then each entry is marked
                    // complete.
                    val tValue = it.transitionsInProgress.value

                    tValue.forEach { entry1 ->
                        if (FragmentManager.isLoggingEnabled(2)) {
                            Objects.toString(entry1)
                            Objects.toString(second as Fragment?)
                        }

                        it.markTransitionComplete(entry1)
                    }
                }

                return Unit
            }
            // The date-filter dialog is keyed by the podcast id from second.
            21 -> {
                (second as PodcastDetail).let { podcast ->
                    (first as MainViewModel).showDialog(PopupState.SelectDateFilter(podcast.id))
                }

                return Unit
            }
            // The timer is reset before the main view model's pending action is cancelled.
            26 -> {
                (first as TimerViewModel).resetTimer()
                (second as MainViewModel).cancelAction()

                return Unit
            }
            // Case 27 calls the string callback in first with the string in second.
            27 -> {
                (first as Function1<String, Unit>).invoke(second as String)

                return Unit
            }
            else -> {
                // Case 28 is handled here; the composer case stands in SwitchActionLibraryCases.kt.
                if (caseId == 28) {
                    (first as CastViewModel).endSession()
                    (second as MainViewModel).hideDialog()

                    return Unit
                }

                // Any id without a branch, such as 2 to 8 or 22 to 25, ends here.
                throw IllegalArgumentException("Unknown case $caseId")
            }
        }
    }
}
