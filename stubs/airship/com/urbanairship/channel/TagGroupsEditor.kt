// Stand-in for the Airship push and in-app messaging SDK (not served by Maven Central): changes to
// the channel's tag groups, committed together by apply.
package com.urbanairship.channel

class TagGroupsEditor internal constructor(private val channel: AirshipChannel) {

    private val changes = LinkedHashMap<String, Set<String>>()

    /** The group becomes exactly these tags. */
    fun setTags(group: String, tags: Set<String>): TagGroupsEditor {
        changes[group] = tags.toSet()
        return this
    }

    /** The group becomes this one tag. */
    fun setTag(group: String, tag: String): TagGroupsEditor = setTags(group, setOf(tag))

    fun apply() {
        channel.applyTagGroups(changes)
        changes.clear()
    }
}
