/*
 * A function object whose integer type, fixed at construction, selects one of several unrelated
 * lambda bodies, and every call runs only that body. Each branch casts the untyped argument to the
 * type it expects, so a mismatched argument throws at the cast. The branches set up float keyframe
 * animations, mark a semantics node as a container, indent a string, draw an overlay and register
 * Koin definitions. Several branches only cast the argument and return Unit.
 */
package app.lambdas

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import api.user.BrandApi
import api.user.UserApi
import app.account.AccountInfoViewModel
import app.account.modify.ModifyEmailViewModel
import app.auth.AuthSharedPref
import app.feed.FeedViewModel
import app.forgotten.PasswordResetViewModel
import app.login.LoginViewModel
import app.podcast.PodcastRepository
import app.profile.DetailsViewModel
import app.profile.EditViewModel
import app.profile.ProfileViewModel
import app.share.ShareViewModel
import app.show.ShowViewModel
import listener.PlayerEventListener
import listener.ShareListener
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import app.theme.AppColors
import coil.compose.AsyncImagePainter

class LambdaSwitch(val type: Int): ((Any?) -> Any?) {
    override fun invoke(p1: Any?): Any? {
        // The value of the matched branch is returned. Most branches give Unit, 11 gives a String,
        // 23 gives the DrawResult from onDrawWithContent and 26 gives back its argument. Any type
        // not listed, such as 7 or 12, throws IllegalArgumentException.
        return when(type) {
            0 -> {
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // Case 0 moves from 0 to 290 in the first half (0 to 666 ms), eased by FastOutSlowInEasing.
                // Case 1 stays at 0 until 666, then reaches 290 at 1332.
                config.durationMillis = 1332
                // The easing after a keyframe shapes the segment that starts there, so the move
                // from 0 to 290 eases rather than running linearly.
                config.run { 0f at 0 with FastOutSlowInEasing }
                // The halfway point is durationMillis * 0.5f = 666.0f, truncated by toInt to 666.
                // An odd duration such as 1333 would also truncate to 666.
                config.run { 290f at ((config.durationMillis * 0.5f).toInt()) }
                Unit
            }

            1 -> {
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                config.durationMillis = 1332
                // Here the eased segment runs from 666 to 1332, the second half of the same
                // duration.
                config.run { 0f at ((config.durationMillis * 0.5f).toInt()) with FastOutSlowInEasing }
                config.run { 290f at config.durationMillis }
                Unit
            }

            2 -> {
                val receiver = p1 as SemanticsPropertyReceiver?
                Unit
            }

            3 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Setting isContainer groups this node's children so that accessibility services
                // traverse them as one unit.
                receiver.isContainer = true
                Unit
            }

            4 -> {
                val layout = p1 as TextLayoutResult?
                Unit
            }

            5 -> {
                val layout = p1 as TextLayoutResult?
                Unit
            }

            6 -> {
                val layout = p1 as TextLayoutResult?
                Unit
            }

            11 -> {
                val line = p1 as String
                "\t\t" + line
            }

            16 -> {
                // The cast is to non-null Boolean, so a null or non-Boolean argument throws even
                // though the value is then discarded.
                p1 as Boolean
                Unit
            }

            17 -> {
                p1 as Boolean
                Unit
            }

            18 -> {
                p1 as Boolean
                Unit
            }

            23 -> {
                val scope = p1 as CacheDrawScope
                scope.run {
                    // The block runs on each draw. drawContent comes first so the rectangle, which
                    // fills the whole draw size by default, is painted on top of the content.
                    onDrawWithContent {
                        drawContent()
                        drawRect(color = AppColors.overlay)
                    }
                }
            }

            25 -> {
                val scope = p1 as Placeable.PlacementScope?
                Unit
            }

            26 -> {
                // The nullable cast lets null through, and the argument is returned unchanged.
                p1 as AsyncImagePainter.State?
            }

            27 -> {
                val module = p1 as org.koin.core.module.Module
                module.run {

                    // A viewModel definition builds a new instance when one is requested. Every
                    // get() is resolved at that moment, so the singles declared further down can
                    // still satisfy these constructors.
                    viewModel{
                        LoginViewModel(
                            repo = get(),
                            authSharedPref = get()
                        )
                    }

                    viewModel{
                        PasswordResetViewModel(get())
                    }

                    viewModel{
                        DetailsViewModel(
                            repo = get(),
                            userApi = get()
                        )
                    }

                    viewModel{
                        // getSharedPreferences with the same name returns the same preferences
                        // within the process, so this model and ModifyEmailViewModel share the
                        // "settings" store.
                        EditViewModel(
                            repo = get(),
                            userApi = get(),
                            preferences = androidContext().getSharedPreferences("settings", Context.MODE_PRIVATE),
                        )
                    }

                    viewModel{
                        ProfileViewModel(
                            repo = get(),
                            userApi = get(),
                            avatarPref = androidContext().getSharedPreferences("avatar", Context.MODE_PRIVATE),
                        )
                    }

                    viewModel{
                        ShowViewModel(
                            repo = get(),
                            brandApi = get(),
                            authSharedPref = get()
                        )
                    }

                    viewModel{
                        // The two positional get() calls are each resolved by the type of their
                        // constructor parameter.
                        FeedViewModel(get(), get())
                    }

                    viewModel {
                        ShareViewModel()
                    }

                    viewModel{
                        ModifyEmailViewModel(
                            userApi = get(),
                            preferences = androidContext().getSharedPreferences("settings", Context.MODE_PRIVATE),
                        )
                    }

                    viewModel {
                        AccountInfoViewModel(
                            repo = get(),
                            userApi = get()
                        )
                    }

                    // A single is created once, on first request, and that one instance is reused
                    // by every later request in the container.
                    single<AuthSharedPref>{
                        AuthSharedPref(androidContext())
                    }

                    single{
                        PodcastRepository()
                    }

                    single { UserApi() }
                    single { BrandApi() }

                    single{
                        // The player is resolved from the container when the listener is first
                        // created, and Koin throws if no definition matches its type.
                        PlayerEventListener(
                            player = get()
                        )
                    }

                    single{
                        ShareListener(
                            applicationContext = get()
                        )
                    }
                }
                // Registration happens for its side effects on the module, so the branch returns
                // Unit.
                Unit
            }

            else -> throw IllegalArgumentException("Unknown case $type")
        }
    }

}
