// Stand-in for the Airship push and in-app messaging SDK (not served by Maven Central): the
// device's channel with its tag groups.
package com.urbanairship.channel

class AirshipChannel {

    private val groups = LinkedHashMap<String, Set<String>>()

    /** The tag groups as last applied. */
    val tagGroups: Map<String, Set<String>>
        @Synchronized get() = LinkedHashMap(groups)

    fun editTagGroups(): TagGroupsEditor = TagGroupsEditor(this)

    @Synchronized
    internal fun applyTagGroups(changes: Map<String, Set<String>>) {
        groups.putAll(changes)
    }
}
