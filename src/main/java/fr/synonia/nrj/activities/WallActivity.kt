/*
 * Hosts a WallFragment under a toolbar with a white back arrow on the settings action bar color.
 * On phones, the orientation is locked to portrait. The root view is laid out behind the system
 * bars, so the toolbar receives the system window insets as padding on the first insets dispatch,
 * and the listener then removes itself.
 */
package fr.synonia.nrj.activities

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import fr.synonia.nrj.R
import fr.synonia.nrj.fragments.WallFragment

import kotlinx.android.synthetic.main.activity_wall.*

class WallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wall)

        //Tablet Layout detection
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The fragment is added only on first creation; on recreation the restored instance is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, WallFragment.newInstance(false))
                    .commit()
        }

        try {
            // A failure here is ignored, and the supportActionBar block below then does nothing.
            setSupportActionBar(findViewById(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } catch (e: Exception) { /* useless to manage the exception here */ }

        supportActionBar?.apply {
            this.title = ""
            // This runs after the call above, so the home arrow ends up shown.
            setDisplayHomeAsUpEnabled(true)
            val ico = ContextCompat.getDrawable(applicationContext, R.drawable.ic_back_arrow)
            // The three following lines must be done to have a white icon
            ico?.setColorFilter(ContextCompat.getColor(applicationContext, R.color.white),
                    PorterDuff.Mode.SRC_ATOP)
            setHomeAsUpIndicator(ico)
            // The action bar gets a solid background in the settings action bar color.
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(applicationContext,
                    R.color.settings_actionbar)))
        }

        // Content draws behind the status bar, so the toolbar needs the inset padding applied
        // below.
        wallRootView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        ViewCompat.setOnApplyWindowInsetsListener(wallRootView) { _, insets ->
            applyToolbarInsets(insets)
        }
    }

    // Pads the toolbar by all four system insets, for example a 63px status bar gives 63px top
    // padding, then unregisters the listener so later dispatches do not change the padding, and
    // consumes the insets so child views do not apply them again.
    private fun applyToolbarInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        toolbar.setPadding(
                insets.systemWindowInsetLeft,
                insets.systemWindowInsetTop,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom)
        ViewCompat.setOnApplyWindowInsetsListener(wallRootView, null)
        return insets.consumeSystemWindowInsets()
    }

}
