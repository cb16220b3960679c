package fr.synonia.nrj.activities

import fr.synonia.nrj.abstracts.AbstractActivity

/**
 * The older generation's main activity, host of its drawer screens; the web page screen starts it
 * after keeping an internal deep link (SharedUtils.setDeepLink). The tree holds no more of it.
 */
class MainActivity : AbstractActivity()
