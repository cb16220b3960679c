package fr.synonia.nrj.activities

import fr.synonia.nrj.abstracts.AbstractActivity
import fr.synonia.nrj.fragments.MenuFragment

/**
 * The older generation's main activity, host of its drawer (MenuFragment) and the drawer's screens;
 * the web page screen starts it after keeping an internal deep link (SharedUtils.setDeepLink). The
 * tree holds no more of it.
 */
class MainActivity : AbstractActivity() {

    /** Shows the drawer's screen at [position], as a tap on its entry does. */
    fun goToScreen(position: Int) {
        supportFragmentManager.fragments.filterIsInstance<MenuFragment>().firstOrNull()?.performClick(position)
    }
}
