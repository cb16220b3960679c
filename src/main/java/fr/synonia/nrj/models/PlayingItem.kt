package fr.synonia.nrj.models

/**
 * One stream of a radio as the player gets it: its URL, MIME type and whether it is the HD one.
 */
class PlayingItem {
    var url: String? = null
    var mimeType: String? = null
    private var isHD: Boolean = false

    fun setIsHD(isHD: Boolean) {
        this.isHD = isHD
    }

    fun isHD(): Boolean = isHD
}
