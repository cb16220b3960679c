/*
 * Serves as one Function1 with two unrelated jobs chosen by kind. For kind 0 it forwards a
 * ParagraphInfo, a range value, a float array and two reference holders to MultiParagraph.a. For
 * kind 1 it registers alarm screens on a navigation builder. The public constructors set kind and
 * fill the shared fields with the objects that role needs.
 */
package androidx.compose.ui.text

import app.alarm.AlarmRouteLambda
import app.alarm.AppNavigator
import app.alarm.WallContentLambda
import androidx.lifecycle.ViewModelStoreOwner
import composition.ComposableLambdaWrapper
import kotlin.jvm.internal.W_2
import kotlin.jvm.internal.X_2
import nav.NavCallbacks
import navgraph.AdComponents
import routes.composable

/**
 * Fields are untyped because each kind stores different objects in them. The constructor is
 * private, so only the two public constructors fill them, and each field's content always matches
 * kind.
 */
class ParagraphOrNavLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val paragraphRange: Long,
    @JvmField val arrayOrOwner: Any?,
    @JvmField val refOrNavigator: Any?,
    @JvmField val refOrCallbacks: Any?,
) : Function1<Any?, Any?> {

    constructor(paragraphRange: Long, callbacks: NavCallbacks, owner: ViewModelStoreOwner, navigator: AppNavigator) :
        this(1, paragraphRange, owner, navigator, callbacks)

    constructor(paragraphRange: Long, bounds: FloatArray, firstRef: X_2, secondRef: W_2) :
        this(0, paragraphRange, bounds, firstRef, secondRef)

    override fun invoke(input: Any?): Any? {
        // Only kinds 0 and 1 can be built, so the else branch handles kind 1.
        when (kind) {
            0 -> {
                val secondRef = refOrCallbacks as W_2
                val info = input as ParagraphInfo
                val firstRef = refOrNavigator as X_2
                return MultiParagraph.a(paragraphRange, arrayOrOwner as FloatArray, firstRef, secondRef, info)
            }
            else -> {
                // Registers createAlarm, modifyAlarm and selectAlarmRadio in that order. Only
                // modifyAlarm's content receives paragraphRange; the other two share
                // AlarmRouteLambda, told apart by its last argument.
                val builder = input as AdComponents
                val owner = arrayOrOwner as ViewModelStoreOwner
                val navigator = refOrNavigator as AppNavigator
                val callbacks = refOrCallbacks as NavCallbacks
                val createAlarmContent = AlarmRouteLambda(owner, navigator, callbacks, 0)
                builder.composable("createAlarm", content = ComposableLambdaWrapper(2026846700, true, createAlarmContent))
                val modifyAlarmContent = WallContentLambda(paragraphRange, callbacks, owner, navigator)
                builder.composable("modifyAlarm", content = ComposableLambdaWrapper(1308708323, true, modifyAlarmContent))
                val selectAlarmRadioContent = AlarmRouteLambda(owner, navigator, callbacks, 1)
                builder.composable("selectAlarmRadio", content = ComposableLambdaWrapper(40038244, true, selectAlarmRadioContent))
                return Unit
            }
        }
    }
}
