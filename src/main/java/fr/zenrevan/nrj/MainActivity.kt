package fr.zenrevan.nrj

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import app.main.MainScreen

/**
 * The launcher activity: it shows the main screen, which forwards new intents (deep links) to the
 * start-up view model through [addOnNewIntentListener].
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MainScreen() }
    }
}
