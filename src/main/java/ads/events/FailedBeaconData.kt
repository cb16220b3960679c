/*
 * Holds one optional URL string, null by default; not a data class, so equality is by identity.
 */
package ads.events

class FailedBeaconData(
  val failedBeaconUrl: String? = null
)
