package fr.synonia.nrj.models

/**
 * A favourite of the user: a web radio.
 */
class Favorite private constructor(val webradio: WebRadios) {
    companion object {
        @JvmStatic
        fun newInstance(webradio: WebRadios): Favorite = Favorite(webradio)
    }
}
