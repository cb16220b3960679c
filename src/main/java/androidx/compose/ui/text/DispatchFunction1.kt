/*
 * Adapts a set of unrelated static functions to one Function1 type, choosing the target by an
 * integer OP fixed at construction. invoke casts its argument to the type the chosen target
 * expects and returns whatever that target returns. A caller must therefore pair each OP with an
 * argument of the matching type.
 */
package androidx.compose.ui.text

import androidx.activity.result.ActivityResult
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.TextFieldValue

import com.bitmovin.media3.exoplayer.mediacodec.u_2
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads3.q_2
import com.bitmovin.player.core.source2.x_2
import com.bitmovin.player.core.playback.o_2
import com.bitmovin.player.core.playback.r_2
import com.google.android.gms.cast.MediaStatus

import resolve.ResolveContinuation

/**
 * OP is read on every call and never changes, so each distinct code needs its own instance.
 */
class DispatchFunction1(@JvmField val OP: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // Codes 0 to 28 each have their own branch; every other value, negatives included, falls
        // to the else branch.
        return when (OP) {
            // Codes 0 to 11 pass the value on uncast, leaving any type checks to the targets.
            0 -> SaversKt.r(value)
            1 -> SaversKt.x(value)
            2 -> SaversKt.t(value)
            3 -> SaversKt.s(value)
            4 -> SaversKt.R(value)
            5 -> SaversKt.z(value)
            6 -> SaversKt.H(value)
            7 -> SaversKt.f(value)
            8 -> SaversKt.q(value)
            9 -> Savers_androidKt.e(value)
            10 -> Savers_androidKt.c(value)
            11 -> Savers_androidKt.a(value)
            12 -> {
               // Nullable casts let null through, while a value of another type throws
               // ClassCastException before the target runs.
               FontFamilyResolverImpl.c(value as TypefaceResult.Immutable?)
            }
            13 -> {
               FontFamilyResolverImpl.b(value as TypefaceResult.Immutable?)
            }
            14 -> {
               FontListFontFamilyTypefaceAdapter.a(value as TypefaceRequest?)
            }
            15 -> {
               TextFieldValue.b(value)
            }
            16 -> {
               // Code 16 only checks the type, throwing on null or on anything that is not an
               // ActivityResult, and returns Unit.
               value as ActivityResult
               Unit
            }
            17 -> {
               com.bitmovin.player.analytics.a.e_2.d(value as PlayerEvent.SourceRemoved?)
            }
            18 -> {
               com.bitmovin.player.core.L0.h_2.b(value as ResolveContinuation?)
            }
            19 -> {
               q_2.b(value as com.bitmovin.player.core.c.f_2?)
            }
            20 -> {
               com.bitmovin.player.core.e.a_2.b(value as ResolveContinuation?)
            }
            21 -> {
               com.bitmovin.player.core.i0.a_2.c(value as Boolean?)
            }
            22 -> {
               com.bitmovin.player.core.i0.a_2.d(value as Boolean?)
            }
            23 -> {
               com.bitmovin.player.core.p.e_2.f(value as MediaStatus?)
            }
            24 -> {
               com.bitmovin.player.core.p.e_2.c(value as MediaStatus?)
            }
            25 -> {
               x_2.d(value as u_2.a_2?)
            }
            26 -> {
               o_2.d(value as com.bitmovin.player.core.x.c_2?)
            }
            27 -> {
               // Unlike codes 21 and 22, this cast is to non-null Boolean, so a null argument
               // throws.
               o_2.i(value as Boolean)
            }
            28 -> {
               r_2.s(value as com.bitmovin.player.core.y.c_2?)
            }
            else -> {
               r_2.u(value as com.bitmovin.player.core.y.c_2?)
            }
        }
    }
}
