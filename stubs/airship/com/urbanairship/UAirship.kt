// Stand-in for the Airship push and in-app messaging SDK (not served by Maven Central): the
// shared instance and its channel, whose tag groups are kept on the device; the push manager and the
// deep-link listener an autopilot sets (no push arrives, so the listener is never called).
package com.urbanairship

import com.urbanairship.actions.DeepLinkListener
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.push.PushManager

class UAirship private constructor() {

    val channel = AirshipChannel()

    val pushManager = PushManager()

    private var deepLinkListener: DeepLinkListener? = null

    fun setDeepLinkListener(listener: DeepLinkListener?) {
        deepLinkListener = listener
    }

    companion object {
        private val instance by lazy { UAirship() }

        @JvmStatic
        fun shared(): UAirship = instance
    }
}
