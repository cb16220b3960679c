/*
 * Chainable Screen extensions that add app-level vars or custom objects, each returning the same
 * screen and adding nothing when its argument is null.
 */
package fr.synonia.auth.tag

import com.atinternet.tracker.CustomVar
import com.atinternet.tracker.Screen

fun Screen.addAppScreenVars(appTag: String?): Screen {
    appTag?.let {
        this.CustomVars()?.let {
            it.add(1, appTag, CustomVar.CustomVarType.App)
            // Slot 2 always gets "autre" whenever slot 1 is set.
            it.add(2, "autre", CustomVar.CustomVarType.App)
        }
    }

    return this
}

fun Screen.addMobileAppCustomVars(screenCustomVars: HashMap<String, Any>?): Screen {
    screenCustomVars?.let {
        this.CustomObjects().add(it);
    }

    return this
}
