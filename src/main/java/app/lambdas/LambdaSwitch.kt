package app.lambdas

import android.content.Context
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
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import listener.PlayerEventListener
import listener.ShareListener
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import app.theme.AppColors
import coil.compose.AsyncImagePainter

/**
 * Single function object that picks its behaviour from type. Types with no branch of their own,
 * such as 20 to 22 and 24, fall through to else.
 */
class LambdaSwitch(val type: Int): ((Any?) -> Any?) {
    override fun invoke(p1: Any?): Any? {
        return when(type) {
            0 -> {
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // Case 0 moves from 0 to 290 in the first half (0 to 666 ms), eased by T1_2.h.
                // Case 1 stays at 0 until 666, then reaches 290 at 1332.
                config.durationMillis = 1332
                config.run { 0f at 0 with app.lambdas.T1_2.h }
                // This midpoint is read from durationMillis, so the assignment above must come
                // first: 1332 * 0.5 gives keyframe 666.
                config.run { 290f at ((config.durationMillis * 0.5f).toInt()) }
                Unit
            }

            1 -> {
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                config.durationMillis = 1332
                // Same timeline as case 0 shifted by half. The eased segment starts at 666 instead
                // of 0.
                config.run { 0f at ((config.durationMillis * 0.5f).toInt()) with app.lambdas.T1_2.h }
                config.run { 290f at config.durationMillis }
                Unit
            }

            2 -> {
                // Nullable cast, so null is accepted. The branch has no effect beyond the cast.
                val receiver = p1 as SemanticsPropertyReceiver?
                Unit
            }

            3 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Marks this node as a container so its children are grouped together for
                // accessibility traversal.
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

            7 -> {
                val builder = p1 as Yk.h_2
                builder.c = true
                builder.a = true
                Unit
            }

            8 -> {
                val serializers = p1 as List<*>
                t3.q_2(
                    t3.z_2(
                        serializers,
                        t3.C0_2.serialName("app.cash.zipline.internal.bridge.FlowZiplineService", serializers)
                    )
                )
            }

            9 -> {
                val serializers = p1 as List<*>
                t3.k0_2(
                    t3.n0_2(
                        serializers,
                        t3.C0_2.serialName("app.cash.zipline.internal.bridge.StateFlowZiplineService", serializers)
                    )
                )
            }

            10 -> {
                val function = p1 as t3.b0_2
                "\t\t" + function.b
            }

            11 -> {
                val line = p1 as String
                "\t\t" + line
            }

            12 -> {
                // Elements get indices in declaration order (service 0, function 1, callback 2,
                // args 3). Reordering changes the indices used when encoding and decoding.
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element(
                    elementName = "service",
                    descriptor = String.serializer().descriptor,
                )

                builder.element(
                    elementName = "function",
                    descriptor = String.serializer().descriptor,
                )

                builder.element(
                    elementName = "callback",
                    descriptor = String.serializer().descriptor,
                )

                builder.element(
                    elementName = "args",
                    descriptor = t3.c_2.a,
                )
                Unit
            }

            13 -> {
                val message = p1 as String
                r3.i_2(message)
            }

            14 -> {
                val serializer = p1 as Tk.c_2<*>
                t3.C0_2.a(serializer.descriptor)
            }

            15 -> {
                val match = p1 as Dk.m_2
                com.bitmovin.player.core.R.d_2.b(match)
            }

            16 -> {
                // Cases 16 to 18 only cast. A null or non-Boolean argument throws, otherwise the
                // result is Unit.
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

            19 -> {
                val scope = p1 as O0.F_2
                val back = O0.o_2("back")
                val title = O0.o_2("title")
                val action = O0.o_2("action")
                // c is the parent reference; f and i are the horizontal edges, d and g the vertical ones
                scope.constrain(back) {
                    f.linkTo(c.f)
                    i.linkTo(c.i)
                    d.linkTo(c.d)
                }

                scope.constrain(title) {
                    f.linkTo(c.f)
                    i.linkTo(c.i)
                    // Only the title gets 16.dp insets, on both d and g. back is pinned to d alone
                    // and action to g alone.
                    d.linkTo(c.d, 16.dp)
                    g.linkTo(c.g, 16.dp)
                }

                scope.constrain(action) {
                    f.linkTo(c.f)
                    i.linkTo(c.i)
                    g.linkTo(c.g)
                }
                Unit
            }

            23 -> {
                val scope = p1 as CacheDrawScope
                scope.run {
                    // drawContent runs first so the overlay rect is painted over the content.
                    // Swapping the two calls hides the overlay beneath it.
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
                p1 as AsyncImagePainter.b_2?
            }

            27 -> {
                val module = p1 as org.koin.core.module.Module
                module.run {

                    // viewModel definitions give each owner its own instance. single definitions
                    // below are shared for the container's lifetime. get() is resolved at creation
                    // time, so declaration order inside the module does not matter.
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

                    single<AuthSharedPref>{
                        AuthSharedPref(androidContext())
                    }

                    single{
                        PodcastRepository()
                    }

                    single { UserApi() }
                    single { BrandApi() }

                    single{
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
                Unit
            }

            28 -> {
                val entry = p1 as xl.p_2
                // reading the static field makes sure xl.n_2 is initialised
                val companionField = xl.n_2.k
                b9.r_2.f(entry.a)
            }

            else -> {
                // The cast still throws on a wrong type, but any xl.p_2 or null yields true.
                p1 as xl.p_2
                true
            }
        }
    }

}
