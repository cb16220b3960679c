/*
 * Event that pairs one of five tip kinds with whether to show it.
 */
package fr.synonia.nrj.models.events

class TipsEvent(val type: Type, val toDisplay: Boolean) {

    enum class Type {
        WALL, FAVORITE, HD, MINIPLAYER, ALARM;
    }
}
