// Stand-in for the Airship push and in-app messaging SDK (not served by Maven Central): the
// shared instance and its channel, whose tag groups are kept on the device.
package com.urbanairship

import com.urbanairship.channel.AirshipChannel

class UAirship private constructor() {

    val channel = AirshipChannel()

    companion object {
        private val instance by lazy { UAirship() }

        @JvmStatic
        fun shared(): UAirship = instance
    }
}
