/*
 * Shows a web view that loads the URL given under EXTRA_URL, below a toolbar with a white close
 * icon, and shows a mini player. Both the mini player tap and the toolbar home button close the
 * screen with the finish transition. Only the mini player tap sets RESULT_OK. On phones, the
 * orientation is set to portrait before super.onCreate.
 */
package fr.synonia.nrj.activities

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem

import androidx.core.content.ContextCompat

import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractActivity
import fr.synonia.nrj.ui.views.MiniPlayerView

import kotlinx.android.synthetic.main.activity_react.*

class ReactActivity : AbstractActivity() {
    // Both overrides return true, which makes the base activity register this screen with its bus
    // and event logger.
    override fun registerBus() = true
    override fun registerEventLogger() = true

    override fun onCreate(savedInstanceState: Bundle?) {

        //Tablet Layout detection
        if (!resources.getBoolean(R.bool.is_tablet)) {
            // The orientation is set before super.onCreate and setContentView, so phones are held
            // in portrait and tablets keep the default.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_react)

        // If setting the toolbar fails, the error is ignored and supportActionBar may be null, so
        // the icon setup below is skipped.
        try {
            setSupportActionBar(toolbar)
        } catch (t: Throwable) {
            // Nothing to catch
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            val ico =
                ContextCompat.getDrawable(this@ReactActivity, R.drawable.ic_close_black)
            // The three following lines must be done to have a white icon
            ico?.setColorFilter(
                ContextCompat.getColor(this@ReactActivity, R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
            setHomeAsUpIndicator(ico)
        }

        setupMiniPlayer()

        // With no EXTRA_URL, the web view stays empty.
        intent.getStringExtra(EXTRA_URL)?.let { reactWebView.loadUrl(it) }
    }

    private fun setupMiniPlayer() {
        // The tap sets RESULT_OK, while the home button below leaves the result unset, so the
        // caller receives RESULT_CANCELED.
        miniPlayer.setOnClickListener { setResult(RESULT_OK); supportFinishAfterTransition() }
        miniPlayer.mode = MiniPlayerView.Mode.NORMAL
        lifecycle.addObserver(miniPlayer)
        // Takes its tint from the color held in BaseApplication when the screen is created.
        miniPlayer.updateColor(BaseApplication.currentColor)
        miniPlayer.setPlaceholder(R.drawable.placeholder_radio)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        // Intent Extras Keys
        const val EXTRA_URL = "EXTRA_URL"
    }
}
