// Stand-in for the Airship SDK (not served by Maven Central): Autopilot, the app's hook called once
// Airship is ready. The stand-in never takes off, so no autopilot is called.
package com.urbanairship

abstract class Autopilot {

    open fun onAirshipReady(airship: UAirship) {}
}
