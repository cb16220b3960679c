/*
 * Pauses the shared NRJPlayer when a headset is unplugged. ACTION_HEADSET_PLUG reports state 0 for
 * unplugged, and every other state is ignored.
 */
package fr.synonia.nrj.services.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import fr.synonia.nrj.player.NRJPlayer

class MusicIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("PLAYER","Intent Called")
        if(intent?.action?.equals(Intent.ACTION_HEADSET_PLUG) == true){
            // A missing extra yields -1, which matches no branch and so does nothing.
            val state: Int? = intent.getIntExtra("state", -1)
            if (state != null) {
                when (state) {
                    0 -> NRJPlayer.getInstance().pause()
                }
            }
        }
    }
}
