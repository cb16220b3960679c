// Cases of DispatchLambda that nothing in the app constructs; they call kotlinx.serialization's (the JSON element descriptor, isInterface, printQuoted), Compose text's (AnnotatedString, MultiParagraph and Savers lambdas) and the video SDK analytics' (its timer listener, case 5) internals that have no public equivalent.
// Moved here from DispatchLambda.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass
import androidx.compose.ui.text.AnnotatedStringKt
import androidx.compose.ui.text.MultiParagraphKt
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.SaversKt
import app.dispatch2.SwitchLambda
import app.player.state.ResetTimerListener
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

            5 -> {
                (p1 as ResetTimerListener).onFinished()
                Unit
            }
            6 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("JsonPrimitive", Yk.q_2(SwitchLambda(29)))
                builder.element("JsonNull", Yk.q_2(Yk.o_2(0)))
                builder.element("JsonLiteral", Yk.q_2(Yk.o_2(1)))
                builder.element("JsonObject", Yk.q_2(Yk.o_2(2)))
                builder.element("JsonArray", Yk.q_2(Yk.o_2(3)))
                Unit
            }
            15 -> AnnotatedStringKt.c(p1 as androidx.compose.ui.text.a_2)
            16 -> MultiParagraphKt.a(p1 as ParagraphInfo)
            17 -> SaversKt.y(p1)
            18 -> SaversKt.F(p1)
            19 -> SaversKt.v(p1)
            20 -> SaversKt.o(p1)
            21 -> SaversKt.m(p1)
            22 -> SaversKt.N(p1)
            23 -> SaversKt.d(p1)
            24 -> SaversKt.M(p1)
            25 -> SaversKt.i(p1)
            26 -> SaversKt.I(p1)
            27 -> SaversKt.K(p1)
            28 -> SaversKt.C(p1)
            else -> SaversKt.h(p1)

            1 -> {
                val kClass = p1 as KClass<Any>
                // Uses the class's own serializer when one is found. Otherwise interfaces get a
                // polymorphic serializer and other classes get null.
                kClass.serializerOrNull() ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
            }
            2 -> {
                val kClass = p1 as KClass<Any>
                val serializer = kClass.serializerOrNull() ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
                // Same lookup as case 1, then made nullable; a null lookup stays null.
                serializer?.nullable
            }
            7 -> {
                // Renders one entry as a quoted key, a colon and the value's toString, e.g. key a
                // with value 1 gives "a":1.
                val (key, value) = p1 as Map.Entry<String, *>
                val builder = StringBuilder()
                builder.printQuoted(key)
                builder.append(':').append(value).toString()
            }
