package app.analytics.ktx

import android.os.Bundle

/**
 * Convenience class to build the event parameters for use when passing into
 * [logEvent].
 *
 *
 * This class is not thread safe.
 *
 */
class EventParams {
  /**
   * A later param call with the same key overwrites the earlier value.
   */
  private val bundle = Bundle()
  fun param(key: String, value: Double) {
    bundle.putDouble(key, value)
  }

  fun param(key: String, value: Long) {
    bundle.putLong(key, value)
  }

  fun param(key: String, value: String) {
    bundle.putString(key, value)
  }

  fun param(key: String, value: Bundle) {
    bundle.putBundle(key, value)
  }

  fun param(key: String, value: Array<Bundle>) {
    bundle.putParcelableArray(key, value)
  }

  /** Returns the created [Bundle].  */
  fun getBundle(): Bundle {
    // Returns the live bundle, so later param calls still change it.
    return bundle
  }
}
