package fr.synonia.nrj.activities

import fr.synonia.nrj.abstracts.AbstractActivity

/**
 * The older generation's splash screen; a push's deep link opens it (AirshipAutoPilot) after keeping
 * the link (SharedUtils.setDeepLink). The tree holds no more of it.
 */
class SplashActivity : AbstractActivity()
