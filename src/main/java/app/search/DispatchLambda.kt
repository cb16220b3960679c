@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.text.AnnotatedStringKt
import androidx.compose.ui.text.MultiParagraphKt
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.SaversKt
import androidx.sqlite.SQLiteConnection
import app.dispatch2.SwitchLambda
import app.placeholder.PlaceholderItems
import app.player.state.ResetTimerListener
import app.settings.ErrorMapper
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass

/**
 * Single function object that runs one of several small lambdas, chosen by [caseIndex].
 */
class DispatchLambda(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Cases that produce no value return Unit, never null. Cases that do return something may
     * return null, as cases 1 and 2 can.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> Unit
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
            3 -> Unit
            4 -> Unit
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
            7 -> {
                // Renders one entry as a quoted key, a colon and the value's toString, e.g. key a
                // with value 1 gives "a":1.
                val (key, value) = p1 as Map.Entry<String, *>
                val builder = StringBuilder()
                builder.printQuoted(key)
                builder.append(':').append(value).toString()
            }
            8 -> {
                val builder = p1 as JsonBuilder
                builder.a = true
                builder.b = false
                builder.c = true
                Unit
            }
            9 -> ErrorMapper.defaultValue
            10 -> p1 as Int
            11 -> {
                val connection = p1 as SQLiteConnection
                // Ids are read as Long and narrowed to Int. The statement is closed in finally
                // even when a step throws.
                val statement = connection.prepare("SELECT DISTINCT podcastId FROM download_podcast_episode_table")
                val list = ArrayList<Int>()
                try {
                    while (statement.step()) {
                        list.add(statement.getLong(0).toInt())
                    }
                } finally {
                    statement.close()
                }
                list
            }
            12 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT id FROM download_podcast_episode_table")
                val list = ArrayList<Int>()
                try {
                    while (statement.step()) {
                        list.add(statement.getLong(0).toInt())
                    }
                } finally {
                    statement.close()
                }
                list
            }
            13 -> {
                val connection = p1 as SQLiteConnection
                // One step runs the DELETE, which removes every row.
                val statement = connection.prepare("DELETE FROM resume_point_table")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            14 -> {
                // One header followed by 3 and then 4 items, 8 entries in total.
                val scope = p1 as LazyListScope
                scope.item(content = PlaceholderItems.headerContent)
                scope.items(3, itemContent = PlaceholderItems.firstItemsContent)
                scope.items(4, itemContent = PlaceholderItems.secondItemsContent)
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
        }
    }
}
