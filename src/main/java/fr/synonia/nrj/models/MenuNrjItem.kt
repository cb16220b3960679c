package fr.synonia.nrj.models

/**
 * An entry of the drawer menu: which screen it opens (one of MenuFragment's MENU_ITEM_* ids) and
 * its label.
 */
class MenuNrjItem private constructor(val id: String, val title: String?) {
    companion object {
        @JvmStatic
        fun newInstance(id: String, title: String?): MenuNrjItem = MenuNrjItem(id, title)
    }
}
