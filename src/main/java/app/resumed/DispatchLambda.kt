/*
 * Packs many small zero-argument actions into one callable class: the integer opcode picks a
 * branch in invoke, and the untyped target and argument slots are cast to whatever that branch
 * expects. Each opcode must be paired with matching target and argument types, because every
 * branch casts without checking and a mismatch throws ClassCastException when invoked. Branches
 * remove listeners, build log text, look up preferences, update text-field and drawing state, and
 * drive work-manager calls. Any opcode outside 0 to 28 treats target as a function and applies it
 * to argument as a WorkDatabase.
 */
package app.resumed

import Zd.L3_2
import Zd.T0_2
import Oi.S_2
import R.i0_2
import android.content.Context
import android.widget.EditText
import androidx.compose.ui.focus.FocusRequesterModifierNodeKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.PinnableContainerKt
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.work.impl.WorkDatabase
import b3.d0_2
import androidx.compose.foundation.lazy.grid.LazyGridState
import work.scheduling.O_2
import com.urbanairship.UALog
import d0.C0_2
import d0.z0_2
import e0.H_2
import e0.I_2
import androidx.compose.foundation.pager.PagerState
import ee.P
import fe.u0_2
import je.J_2
import je.K_2
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.X_2
import kotlin.jvm.internal.Z_2
import l0.B1_2
import l0.H0_2
import l0.c1_2
import l0.r0_2
import l0.y1_2
import l0.z1_2
import androidx.compose.runtime.MutableState
import t0.Y_2
import kotlin.text.StringsKt

// Lambda body shared by several call sites; the opcode selects which one runs.
class DispatchLambda(
    val opcode: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any? {

    /**
     * Fixes the opcode at 29, which no branch names, so invoke always falls to the else branch and
     * calls the function with the database.
     */
    constructor(function: Function1<*, *>, database: WorkDatabase) : this(29, function, database)

    /**
     * Every branch yields a value; the branches that only act return Unit so the result fits Any?.
     */
    override fun invoke(): Any? = when (opcode) {
        0 -> {
            (target as he.b_2).removeActivityListener(argument as ResumedActivityCallback)
            Unit
        }
        1 -> {
            "Preparing assets " + (target as String) + ": " + (argument as java.util.ArrayList<*>)
        }
        2 -> {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the preferences file.
            val sharedPreferences = (target as Context).getSharedPreferences(argument as String, 0)
            sharedPreferences
        }
        3 -> {
            val context = target as Context
            val fileName: String = (argument as K1.d_2).a
            K1.c_2.preferencesDataStoreFile(context, fileName)
        }
        4 -> {
            var message = argument as String
            try {
                val args = target as Array<out Any?>
                // An empty argument array skips formatting, so the raw message comes back
                // unchanged even if it holds specifiers; for example, "%d items" with no args
                // returns "%d items".
                if (args.size != 0) {
                    // Locale.ROOT keeps number formatting the same whatever the device locale is.
                    val locale = Locale.ROOT
                    val copy = Arrays.copyOf(args, args.size)
                    message = String.format(locale, message, *Arrays.copyOf(copy, copy.size))
                }
            } catch (e: Exception) {
                // A bad pattern, an argument mismatch or a failed cast is logged, and the message
                // is returned unformatted instead of throwing.
                UALog.e("Unable to format log message: " + message)
            }
            message
        }
        5 -> {
            // "<prefix> - <text>" unless the text already holds the prefix.
            val s1 = (target as () -> String).invoke()
            val prefix = argument as String
            if (!StringsKt.B1(s1, prefix, false, 2, null)) prefix + " - " + s1 else s1
        }
        6 -> {
            (target as Jk.s_2).trySend_JP2dKIU(argument)
            Unit
        }
        7 -> {
            (target as Jk.s_2).trySend_JP2dKIU(argument as O0.B)
            Unit
        }
        8 -> {
            // Update the shape outline from the draw scope.
            val state = target as R.r_2
            val shape: Shape = state.k
            val drawScope = argument as ContentDrawScope
            // The outline is rebuilt from the current draw size and layout direction on every
            // call, so a resize or direction change replaces what state.p held.
            val outline = shape.createOutline_Pq9zytI(
                drawScope.size,
                drawScope.layoutDirection,
                drawScope,
            )
            state.p = outline
            Unit
        }
        9 -> {
            // The branch itself returns Unit, so the container it looks up is passed back through
            // the element field of the target.
            val pinnableContainer = CompositionLocalConsumerModifierNodeKt.currentValueOf(
                argument as i0_2,
                PinnableContainerKt.getLocalPinnableContainer(),
            )
            (target as Z_2).element = pinnableContainer
            Unit
        }
        10 -> {
            "Result " + (target as We.d_2) + " for request " + (argument as We.b_2)
        }
        11 -> {
            val value: c0.n_2 = (target as Y_2).value as c0.n_2
            val source: LazyGridState = argument as LazyGridState
            // The helper combines the grid's nearest range with the value, which is read from
            // target when invoke runs, so each call sees the latest value.
            val helper = C0_2(source.nearestRange, value)
            c0.r_2(source, value, helper)
        }
        12 -> {
            // The manager's processor, database, configuration and schedulers are unpacked so that
            // the update call can take them as separate arguments next to two fields of the
            // request.
            val workManager = target as O_2
            val processor = workManager.f
            val workDatabase = workManager.c
            val configuration = workManager.b
            val schedulers = workManager.e
            val request = argument as d0_2
            c3.Y_2.`_access$updateWorkImpl`(processor, workDatabase, configuration, schedulers, request.b, request.c)
        }
        13 -> {
            val unsetValue = S_2.h
            val config = argument as F0.h_2
            val selection = target as F0.k_2
            z0_2(selection, unsetValue, config)
        }
        14 -> {
            // Works like branch 11, but for a pager instead of a grid.
            val value: H_2 = (target as Y_2).value as H_2
            val source: PagerState = argument as PagerState
            val helper = C0_2(source.nearestRange, value)
            I_2(source, value, helper)
        }
        15 -> {
            val editText = target as EditText
            // All three listeners are cleared, so the field stops reporting focus changes, editor
            // actions and text changes.
            editText.onFocusChangeListener = null
            editText.setOnEditorActionListener(null)
            editText.removeTextChangedListener(argument as ee.H_2)
        }
        16 -> {
            (target as EditText).removeTextChangedListener(argument as P)
        }
        17 -> {
            fe.y_2.`_access$makeImageButton`(target as fe.y_2, argument as T0_2)
        }
        18 -> {
            u0_2.`_access$makeTextInput`(target as u0_2, argument as L3_2)
        }
        19 -> {
            (target as h3.c_2).a.removeListener(argument as h3.a_2)
            Unit
        }
        20 -> {
            // Sync the selection and composition back into the state.
            val newValue = target as TextFieldValue
            val selection: TextRange = newValue.selection
            val state = argument as MutableState<TextFieldValue>
            val current = state.value
            // Only a changed selection or composition causes a write; new text with equal ranges
            // leaves the state as it is.
            if (selection != current.selection ||
                newValue.composition != current.composition
            ) {
                state.value = newValue
            }
            Unit
        }
        21 -> {
            (target as J_2).f.removeListener(argument as K_2)
            Unit
        }
        22 -> {
            "Permission " + (target as jf.b_2) + " request result: " + (argument as jf.h_2)
        }
        23 -> {
            "Permission " + (target as jf.b_2) + " request result: " + (argument as jf.g_2)
        }
        24 -> {
            val listener = argument as jf.z_2
            (target as he.b_2).removeActivityListener(listener)
            Unit
        }
        25 -> {
            val node = target as H0_2
            node.k.visualText
            // The factor is 1 while the node is attached and its window has focus, and 2
            // otherwise.
            val factor = if (node.isAttached &&
                (CompositionLocalConsumerModifierNodeKt.currentValueOf(
                    node,
                    CompositionLocalsKt.getLocalWindowInfo(),
                ) as WindowInfo).isWindowFocused
            ) 1 else 2
            val sign = argument as X_2
            // Returns the factor times the current sign, then flips the sign, so calls alternate;
            // for example, with the element at 1 and the window focused, calls give 1, then -1,
            // then 1; without focus they give 2, -2, 2.
            val result = factor * sign.element
            sign.element *= -1
            result
        }
        26 -> {
            // Focus is requested only while the target's f flag is false.
            if (!(target as m0.d0_2).f) {
                FocusRequesterModifierNodeKt.requestFocus(argument as c1_2)
            }
            Unit
        }
        27 -> {
            // Map the text to its visual form; null when it is unchanged.
            val state = target as B1_2
            val textValue: k0.i_2 = state.a_7.value
            val selectionWedgeAffinity = state.selectionWedgeAffinity
            val mapping = r0_2()
            val sequence = l0.w_2.toVisualText(textValue, argument as l0.v_2, mapping)
            // This is an identity check: when toVisualText returns the same instance, the branch
            // returns null and discards the mapping.
            if (sequence !== textValue) {
                // The selection and the composition are translated through the mapping that
                // toVisualText filled, so they can only be mapped after that call.
                val visualSelection = y1_2.a(textValue.j, mapping, selectionWedgeAffinity)
                val kRange = textValue.k
                // A missing composition stays null instead of being mapped.
                val composition = if (kRange != null) {
                    TextRange.box_impl(y1_2.a(kRange.unbox_impl(), mapping, selectionWedgeAffinity))
                } else {
                    null
                }
                val visualValue = k0.i_2(sequence, visualSelection, composition)
                z1_2(visualValue, mapping)
            } else {
                null
            }
        }
        28 -> {
            val workManager = target as O_2
            val workDatabase = workManager.c
            val id = argument as UUID
            // The block built from the manager and id runs inside one database transaction, and
            // pending workers are rescheduled only after it returns.
            workDatabase.runInTransaction(kc.h_2(3, workManager, id))
            l3.c_2.`_access$reschedulePendingWorkers`(workManager)
            Unit
        }
        else -> {
            (target as Function1<WorkDatabase, Any?>).invoke(argument as WorkDatabase)
        }
    }
}
