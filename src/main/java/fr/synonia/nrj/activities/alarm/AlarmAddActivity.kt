package fr.synonia.nrj.activities.alarm

import android.os.Bundle
import android.view.Menu
import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractActivity
import fr.synonia.nrj.fragments.AddAlarmFragment
import fr.synonia.nrj.models.Alarm

/**
 * The older generation's alarm editor: shows AddAlarmFragment, filled with the alarm of
 * EXTRA_ALARM when one is given; the fragment hands the alarms back under REQUEST_ALARM_DATA.
 */
class AlarmAddActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = AddAlarmFragment.getTitle()
        val fragment = AddAlarmFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra(EXTRA_ALARM) as? Alarm)?.let { fragment.setAlarm(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_validate, Menu.NONE, android.R.string.ok)
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        const val REQUEST_ADD_ALARM_CODE = 4201
        const val REQUEST_UPDATE_ALARM_CODE = 4202
        const val REQUEST_ALARM_DATA = "REQUEST_ALARM_DATA"
        const val EXTRA_ALARM = "EXTRA_ALARM"
    }
}
