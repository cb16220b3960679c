// Stand-in for the Didomi consent SDK (not served by Maven Central): the user's decisions by vendor.
package io.didomi.sdk.models

class CurrentUserStatus(val vendors: Map<String, VendorStatus>) {
    class VendorStatus(val id: String, val enabled: Boolean)
}
