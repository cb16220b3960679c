package fr.synonia.nrj.models

/**
 * An entry of the drawer menu: which screen it opens and its label.
 */
class MenuNrjItem private constructor(val type: Int, val title: String?) {
    companion object {
        @JvmStatic
        fun newInstance(type: Int, title: String?): MenuNrjItem = MenuNrjItem(type, title)
    }
}
