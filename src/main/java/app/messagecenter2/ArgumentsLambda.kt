/*
 * Reads one fragment argument each time it is invoked. Index 0 returns the message title string,
 * and any other index returns the nav-icon flag as a boxed Boolean. A fragment with no arguments
 * bundle yields null for either index.
 */
package app.messagecenter2

import android.os.BaseBundle

import com.urbanairship.messagecenter.ui.MessageCenterMessageFragment

import kotlin.jvm.internal.Lambda

class ArgumentsLambda(
    val fragment: MessageCenterMessageFragment,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val arguments: BaseBundle? = fragment.arguments
                if (arguments == null) {
                    return null
                }

                return arguments.getString("message_title")
            }
            else -> {
                val arguments: BaseBundle? = fragment.arguments
                if (arguments == null) {
                    return null
                }

                return arguments.getBoolean("show_nav_icon")
            }
        }
    }
}
