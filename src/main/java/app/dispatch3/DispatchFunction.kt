/*
 * Routes each call on the fixed integer kind: the argument is cast to the type that branch
 * expects, then turned into a result. Some kinds add items to a lazy list, mark semantics
 * disabled, capitalize a string or hash an int, while others only cast and return Unit or a
 * constant. Any kind without its own branch falls to the else branch, which takes a Koin Module
 * and registers singletons and factories whose definitions are DispatchLambda instances picked by
 * number. An argument of the wrong type throws ClassCastException.
 */
package app.dispatch3

import akamai.token.AkamaiTokenService
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.text.TextLayoutResult
import app.player2.TokenProvider
import app.player2.VideoPlaybackManager
import app.titles.TabItems
import app.ui.DispatchLambda
import app.player.auth.AuthViewModel
import androidx.compose.foundation.lazy.LazyListScope
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import video.url.AkamaiTokenUseCase
import video.url.AkamaiUrlSigner
import video.url.LaunchVideoUseCase
import video.url.RemoteConfigTokenReader
import video.url.VideoPlaybackActionUseCase
import video.url.VideoUrlUpdater
import java.util.Locale
import kotlin.reflect.KClass

@Suppress(
    "SwallowedException",
    "UnsafeCallOnNullableType",
    "HardCodedStringLiteral",
    "NoElseClause",
    "NullableToStringCall",
    "NestedBlockDepth",
    "UnusedParameter",
    "UNCHECKED_CAST",
)
/**
 * kind is set once at construction, so every call on one instance takes the same branch.
 */
class DispatchFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? =
        when (kind) {
            6 -> {
                // Adds one item with TabItems.singleItemContent, then twelve items built by
                // TabItems.listItemContent.
                val s = it as LazyListScope
                s.item(content = TabItems.singleItemContent)
                s.items(12, itemContent = TabItems.listItemContent)
                Unit
            }
            12 -> {
                // The throwable is only cast, never inspected, so every Throwable gives true.
                val f = it as Throwable
                true
            }
            13 -> {
                // Any String, empty or not, maps to the same "?" result.
                it as String
                "?"
            }
            16 -> {
                (it as Int).hashCode()
            }
            17 -> {
                // capitalizeFirstLetter
                (it as String).replaceFirstChar { c ->
                    if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString()
                }
            }
            19 -> {
                // This branch and the next only check the cast and return Unit.
                it as TextLayoutResult
                Unit
            }
            20 -> {
                it as TextLayoutResult
                Unit
            }
            21 -> {
                // Casts the placement scope and places nothing.
                it as Placeable.PlacementScope
                Unit
            }
            22 -> {
                // Marks the receiver's node as disabled for semantics, as kind 27 does too.
                val cast = it as SemanticsPropertyReceiver
                cast.disabled()
            }
            23 -> {
                // Kinds 23 to 25 accept an Offset and ignore it.
                val cast = it as Offset; Unit
            }
            24 -> {
                val cast = it as Offset; Unit
            }
            25 -> {
                val cast = it as Offset; Unit
            }
            26 -> {
                // Returns the same Long value it receives.
                val cast = it as Long; cast.toLong()
            }
            27 -> {
                val cast = it as SemanticsPropertyReceiver
                cast.disabled()
            }
            28 -> {
                it as ContentDrawScope
                Unit
            }
            else -> {
                // registers the singletons and factories of this module
                val module = it as Module

                run {
                    // Singletons with createdAtStart = false are built on first resolution, and
                    // that one instance is reused afterwards.
                    module.single<AkamaiTokenService>(
                        createdAtStart = false,
                        definition = DispatchLambda(14) as Definition<AkamaiTokenService>,
                    )
                }

                run {
                    module.single<VideoPlaybackManager>(
                        createdAtStart = false,
                        definition = DispatchLambda(15) as Definition<VideoPlaybackManager>,
                    )
                }

                run {
                    module.single<TokenProvider>(
                        createdAtStart = false,
                        definition = DispatchLambda(16) as Definition<TokenProvider>,
                    )
                }

                run {
                    // A factory builds a new instance on every resolution, unlike the three
                    // singletons above.
                    module.factory<RemoteConfigTokenReader>(
                        definition = DispatchLambda(17) as Definition<RemoteConfigTokenReader>,
                    )
                }

                run {
                    module.factory<VideoPlaybackActionUseCase>(
                        definition = DispatchLambda(18) as Definition<VideoPlaybackActionUseCase>,
                    )
                }

                run {
                    module.factory<VideoUrlUpdater>(
                        definition = DispatchLambda(19) as Definition<VideoUrlUpdater>,
                    )
                }

                run {
                    module.factory<AkamaiTokenUseCase>(
                        definition = DispatchLambda(20) as Definition<AkamaiTokenUseCase>,
                    )
                }

                run {
                    module.factory<AkamaiUrlSigner>(
                        definition = DispatchLambda(21) as Definition<AkamaiUrlSigner>,
                    )
                }

                run {
                    module.factory<LaunchVideoUseCase>(
                        definition = DispatchLambda(22) as Definition<LaunchVideoUseCase>,
                    )
                }

                run {
                    // This factory is backed by DispatchLambda(13), not by the next number in the
                    // sequence.
                    module.factory<AuthViewModel>(
                        definition = DispatchLambda(13) as Definition<AuthViewModel>,
                    )
                }
                // The registration blocks produce no value, so the branch returns Unit to match
                // the other branches.
                Unit
            }
        }
}
