package fr.synonia.auth.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo

/**
 * Hosts the library's screens: the login graph or the profile, as [DalnoNo] asks (the graph is
 * in res/xml, as this aapt has no navigation folder). When it closes, DalnoNo tells the callbacks
 * waiting for the login.
 */
class DalnoNoActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_SCREEN = "dalnono_screen"
        const val SCREEN_LOGIN = "login"
        const val SCREEN_PROFILE = "profile"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dalnono_activity)
        if (savedInstanceState == null) {
            val navController = (supportFragmentManager.findFragmentById(R.id.dalnonoNavHost) as NavHostFragment).navController
            val graph = navController.navInflater.inflate(R.xml.dalnono_navigation)
            if (intent.getStringExtra(EXTRA_SCREEN) == SCREEN_PROFILE) {
                graph.setStartDestination(R.id.profileFragment)
            }
            navController.graph = graph
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && intent.getStringExtra(EXTRA_SCREEN) != SCREEN_PROFILE) {
            DalnoNo.onAuthResult(false)
        }
    }
}
