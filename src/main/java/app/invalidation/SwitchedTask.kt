/*
 * Runs a one-argument deferred action chosen by an integer kind, with target as its only input.
 * Kinds 0 and 1 delegate to a Runnable or a Callable, and kind 3 hands target back unchanged.
 * Other kinds reload or load a view model, register a process-wide lifecycle observer, set up the
 * consent UI on the main activity, or build an iterator. Kind 6 returns the cursor only if it
 * could advance. Any unlisted kind reads a KType from the first list element and returns its
 * classifier.
 */
package app.invalidation

import android.database.Cursor
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.wall.MixtapeWallViewModel
import app.wall.PodcastWallViewModel
import app.wall.WebRadioViewModel
import app.wall.WallViewModel
import app.wall.EpisodeWallViewModel
import app.settings.SettingsViewModel
import app.titles.TitlesBroadcastViewModel as TitlesViewModel
import fr.zenrevan.nrj.MainActivity
import io.didomi.sdk.Didomi
import kotlin.reflect.KType

class SwitchedTask (
    val target: Any?,
    val kind: Int
) : Function0<Any?> {
    @Suppress("DEPRECATION")
    override fun invoke(): Any? =
        when (kind) {
            // Runnable.run returns nothing, so this kind yields Unit; kind 1 returns the
            // Callable's result.
            0 -> (target as Runnable).run()
            1 -> (target as java.util.concurrent.Callable<*>).call()
            3 -> target
            5 -> {
                (target as SettingsViewModel).reloadAppConfiguration()
                Unit
            }
            6 -> {
                val cursor = target as Cursor
                // Advances the cursor by one row; when no row is left the result is null and the
                // cursor is not returned.
                if (cursor.moveToNext()) cursor else null
            }
            8 -> {
                // Observes the process lifecycle, so the observer sees app-wide foreground and
                // background changes rather than those of one screen.
                ProcessLifecycleOwner.get().lifecycle.addObserver(target as LifecycleObserver)
                Unit
            }
            9 -> {
                Didomi.getInstance().setupUI((target as MainActivity))
                Unit
            }
            13 -> {
                (target as TitlesViewModel).reloadData()
                Unit
            }
            18 -> {
                (target as EpisodeWallViewModel).loadWall()
                Unit
            }
            19 -> {
                (target as MixtapeWallViewModel).loadWall()
                Unit
            }
            20 -> {
                (target as PodcastWallViewModel).loadWall()
                Unit
            }
            21 -> {
                (target as WallViewModel).search(null)
                Unit
            }
            22 -> {
                (target as WebRadioViewModel).loadWall()
                Unit
            }
            26 -> (target as Array<*>).iterator()
            27 -> (target as Iterable<*>).iterator()
            else -> ((target as ArrayList<*>)[0] as KType).classifier
        }

}
