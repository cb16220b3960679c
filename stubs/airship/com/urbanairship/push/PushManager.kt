// Stand-in for the Airship SDK (not served by Maven Central): the push manager's switch for user
// notifications, kept in memory.
package com.urbanairship.push

class PushManager {

    var userNotificationsEnabled: Boolean = false
}
