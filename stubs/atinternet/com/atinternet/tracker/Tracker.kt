// Stand-in for the AT Internet (Piano) analytics Tracker: keeps the hits it is asked to send in
// memory, with the identified visitor, in place of sending them to the analytics service.
package com.atinternet.tracker

class Tracker {

    /**
     * Every hit sent, in order, as "screen:name" or "touch:chapter::name" with its level 2.
     */
    val sentHits: MutableList<String> = ArrayList()

    private val screens = Screens(this)
    private val gestures = Gestures(this)
    private val identifiedVisitor = IdentifiedVisitor()

    fun Screens(): Screens = screens

    fun Gestures(): Gestures = gestures

    fun IdentifiedVisitor(): IdentifiedVisitor = identifiedVisitor
}

class IdentifiedVisitor {
    var id: String? = null
        private set

    fun set(visitorId: String): IdentifiedVisitor {
        id = visitorId
        return this
    }

    fun unset(): IdentifiedVisitor {
        id = null
        return this
    }
}

class Screens(private val tracker: Tracker) {
    fun add(name: String): Screen = Screen(tracker, name)
}

class Gestures(private val tracker: Tracker) {
    fun add(name: String, chapter: String): Gesture = Gesture(tracker, name, chapter)
}

class Screen(private val tracker: Tracker, val name: String) {
    var level2: Int = 0
        private set
    private val customVars = CustomVars()
    private val customObjects = CustomObjects()

    fun setLevel2(level2: Int): Screen {
        this.level2 = level2
        return this
    }

    fun CustomVars(): CustomVars = customVars

    fun CustomObjects(): CustomObjects = customObjects

    /**
     * Custom objects are left out of the recorded hit, whereas the AT Internet SDK sends them with
     * the screen hit.
     */
    fun sendView() {
        tracker.sentHits.add("screen:$name:$level2${customVars.describe()}")
    }
}

class Gesture(private val tracker: Tracker, val name: String, val chapter: String) {
    var level2: Int = 0
        private set

    fun setLevel2(level2: Int): Gesture {
        this.level2 = level2
        return this
    }

    fun sendTouch() {
        tracker.sentHits.add("touch:$chapter::$name:$level2")
    }
}

class CustomVars {
    private val vars = sortedMapOf<Int, String>()

    /**
     * The type is ignored and only the index keys the value, so App and Screen variables with the
     * same index overwrite each other here; the AT Internet SDK sends them as separate parameters.
     */
    fun add(index: Int, value: String?, type: CustomVar.CustomVarType): CustomVars {
        if (value != null) vars[index] = value
        return this
    }

    internal fun describe(): String = if (vars.isEmpty()) "" else vars.toString()
}

class CustomObjects {
    val objects: MutableList<Map<String, Any>> = ArrayList()

    fun add(obj: Map<String, Any>): CustomObjects {
        objects.add(obj)
        return this
    }
}

class CustomVar {
    enum class CustomVarType {
        App,
        Screen
    }
}
