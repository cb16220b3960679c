/*
 * Each invocation returns whatever the static factory() call yields. The shared FACTORY instance
 * holds no state, so one copy serves every caller.
 */
package app.messagecenter2

import kotlin.jvm.internal.Lambda

class MessageViewFactoryLambda(
    index: Int
) : Lambda<Any>(index), Function0<Any> {

    override fun invoke(): Any {
        return com.urbanairship.messagecenter.ui.view.m_2.factory()
    }

    companion object {
        @JvmField
        val FACTORY = MessageViewFactoryLambda(0)
    }
}
