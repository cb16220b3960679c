// Stand-in for the Airship push and in-app messaging SDK (not served by Maven Central): in-app
// messages are shown only while not paused; this stand-in has none to show.
package com.urbanairship.automation

class InAppAutomation private constructor() {

    @Volatile
    var isPaused: Boolean = false

    companion object {
        private val instance by lazy { InAppAutomation() }

        @JvmStatic
        fun shared(): InAppAutomation = instance
    }
}
