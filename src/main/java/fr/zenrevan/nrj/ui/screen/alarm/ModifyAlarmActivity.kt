/*
 * Hosts the alarm edit screen in its own activity. launch puts the alarm id and the player flag
 * into the Intent, and onCreate reads them back and passes them to ModifyAlarmContent.
 */
package fr.zenrevan.nrj.ui.screen.alarm

import alarmedit.ModifyAlarmContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity

/**
 * [ModifyAlarmActivity] used for alarm management.
 * */
class ModifyAlarmActivity : FragmentActivity() {

    companion object {
        /**
         * Used as the default when the intent has extras but no alarm id.
         */
        const val NULL_ALARM_ID = -1L
        /**
         * Launch the [ModifyAlarmActivity] for the given [alarmId], passing
         * whether it was opened from the player through [fromPlayer]
         * */
        fun launch(context: Context, alarmId: Long?, fromPlayer: Boolean) {
            val intent = Intent(context, ModifyAlarmActivity::class.java)
            intent.putExtra("alarm_id", alarmId)
            intent.putExtra("from_player", fromPlayer)
            return context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets content draw behind the system bars, so the composed content must
        // handle the insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // This is null when the intent has no extras at all, and NULL_ALARM_ID when the extras
        // lack the alarm id.
        val alarmId = intent.extras?.getLong("alarm_id", NULL_ALARM_ID)
        // Falls back to false both when there are no extras and when the key is absent.
        val fromPlayer = intent.extras?.getBoolean("from_player", false) ?: false
        setContent {
            ModifyAlarmContent(alarmId = alarmId, fromPlayer = fromPlayer)()
        }
    }
}
