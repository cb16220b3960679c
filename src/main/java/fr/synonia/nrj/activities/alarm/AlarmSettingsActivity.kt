package fr.synonia.nrj.activities.alarm

import fr.synonia.nrj.abstracts.AbstractActivity

/**
 * The older generation's alarm settings, opened from the alarm page's menu and on the first
 * alarm; the tree holds no more of it.
 */
class AlarmSettingsActivity : AbstractActivity()
