/*
 * Packs many small UI callbacks into one Function0 class, so each call site passes a numeric kind
 * plus two untyped slots instead of writing its own lambda. invoke() picks a branch by kind, casts
 * target and payload to the types that branch expects, and runs the action on them. The casts are
 * only checked when invoke() runs, so a wrong pairing of kind and arguments fails at call time,
 * not at construction. Any kind with no branch of its own, including 14 and 15, reaches the else
 * branch, which removes payload as an observer from the LiveData in target.
 */
package app.search.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.main.PlayerSheetState
import app.radio.tab.RadioTabViewModel
import app.settings.OnboardingCallback
import app.settings.SettingsViewModel
import app.settings.areNotificationsEnabled
import app.startup.StartUpViewModel
import app.titles.TitlesBroadcastViewModel as TitlesViewModel
import app.wall.WallViewModel
import app.wall.EpisodeWallViewModel
import app.wall.MixtapeWallViewModel
import app.wall.PodcastWallViewModel
import app.wall.WebRadioViewModel as WebRadioWallViewModel
import app.webradio.tab.WebRadioViewModel
import com.bitmovin.player.api.event.PlayerEvent
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.MainActivity
import fr.zenrevan.nrjnetwork.model.Brand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Callbacks sharing one class; [kind] selects the action run on [target] and [payload].
 */
internal class ActionLambda(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : Function0<Any?> {

    /**
     * Takes its arguments as payload, state, kind and passes them on as kind, state, payload, so
     * the MutableState becomes target.
     */
    constructor(payload: Any?, state: MutableState<*>, kind: Int) : this(kind, state, payload)

    /**
     * Most branches end in Unit. Kinds 2 and 11 and the else branch instead return whatever their
     * last call returns.
     */
    override fun invoke(): Any? = when (kind) {
        // Nothing is tagged while the brand state holds null.
        0 -> {
            (target as MutableState<Brand?>).value?.let { (payload as SearchViewModel).sendTagScreen(it.analyticId) }
            Unit
        }
        // filter(null) runs even when no keyboard controller is present.
        1 -> {
            (target as SoftwareKeyboardController?)?.hide()
            (payload as SearchViewModel).filter(null)
            Unit
        }
        2 -> (target as Context).startActivity(payload as Intent)
        // The settings tag is sent before navigating, even when the navigator is null and no
        // navigation happens.
        3 -> {
            (target as SettingsViewModel).sendTagScreenSettingDetail("reveil")
            (payload as Navigator?)?.navigateTo("alarm")
            Unit
        }
        // The notification setting is read again on each call, so the state follows changes made
        // outside the app.
        4 -> {
            (target as MutableState<Boolean>).value = areNotificationsEnabled(payload as FragmentActivity)
            Unit
        }
        // Login starts only when target is a non-null MainActivity.
        5 -> {
            Timber.d("Opening login screen from onboarding")
            (target as MainActivity?)?.let {
                DalnoNo.handleLogin(it, true, OnboardingCallback(payload as StartUpViewModel, 1))
            }
            Unit
        }
        // The payload callback runs first; if it throws, the flag is never set to true.
        6 -> {
            (payload as () -> Unit).invoke()
            (target as MutableState<Boolean>).value = true
            Unit
        }
        // Kinds 7 and 8 each copy one new quality from its player event into the shared
        // qualityInfo and leave the other quality as it was.
        7 -> {
            (target as PlayerViewModel).qualityInfo.videoQuality =
                (payload as PlayerEvent.VideoPlaybackQualityChanged).newVideoQuality
            Unit
        }
        8 -> {
            (target as PlayerViewModel).qualityInfo.audioQuality =
                (payload as PlayerEvent.AudioPlaybackQualityChanged).newAudioQuality
            Unit
        }
        // The target callback runs before navigating to "search"; a null navigator skips only the
        // navigation.
        9 -> {
            (target as () -> Unit).invoke()
            (payload as Navigator?)?.navigateTo("search")
            Unit
        }
        10 -> {
            // The callback is skipped while the player sheet is Expanded.
            if ((target as PlayerViewModel).playerSheetState.value != PlayerSheetState.Expanded) {
                (payload as () -> Unit).invoke()
            }
            Unit
        }
        // Unlike kind 0, a null brand is not skipped here; sendTagScreen receives a null
        // analyticId.
        11 -> (payload as TitlesViewModel).sendTagScreen((target as MutableState<Brand?>).value?.analyticId)
        // Reloading stops before navigating back.
        12 -> {
            (target as TitlesViewModel).stopReload()
            (payload as Navigator?)?.back()
            Unit
        }
        // A refresh happens only when a brand is set; kind 16 likewise loads a tab only when a
        // brand is present, passing its slug.
        13 -> {
            (target as MutableState<Brand?>).value?.let { (payload as RadioTabViewModel).refresh(it) }
            Unit
        }
        16 -> {
            (target as MutableState<Brand?>).value?.let { (payload as WebRadioViewModel).loadTab(it.slug) }
            Unit
        }
        // Kinds 17 to 21 do the same work on different wall view models: switch the layout, then
        // scroll the grid back to the first item.
        17 -> {
            (target as EpisodeWallViewModel).switchWallLayout()
            val gridState = payload as LazyGridState
            // scrollToItem is a suspend function, so it runs in a new coroutine on the main
            // thread. Each call makes a fresh scope that is not tied to any lifecycle, and the
            // layout switch has already returned before this coroutine starts.
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        18 -> {
            (target as MixtapeWallViewModel).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        19 -> {
            (target as WallViewModel).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        20 -> {
            (target as PodcastWallViewModel).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        21 -> {
            (target as WebRadioWallViewModel).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        else -> (target as LiveData<*>).removeObserver(payload as Observer<Any?>)
    }
}
