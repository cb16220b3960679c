/*
 * Shows an account header whose text views change with the login state and account completion
 * reported by DalnoNo. The header is redrawn on every resume. Tapping the header opens the profile
 * when logged in and starts a login otherwise, and taps closer together than two seconds are
 * ignored. The view must exist before refresh runs, because every show helper goes through
 * requireView.
 */
package fr.synonia.auth.ui.api

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo

internal class DalnoNoAccountHeaderFragment : Fragment() {

    /**
     * Time of the last handled tap, on the elapsedRealtime clock. Starting at 0 lets the first tap
     * through once the device has been up more than two seconds.
     */
    private var lastClickTime = 0L
    /**
     * Minimum gap between handled taps, in milliseconds. The check uses a strict >, so a tap
     * exactly 2000 ms after the last one is ignored.
     */
    private val clickDebounceMillis = 2000

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dalnono_fragment_account_header, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Redrawing on each resume picks up login or profile changes made on screens opened from
        // this header.
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener {
            // elapsedRealtime is monotonic, so wall-clock changes can't break the debounce. For
            // example, a last tap at 10000 and a new tap at 11500 gives 1500, which is not over
            // 2000, so the tap is dropped.
            if (SystemClock.elapsedRealtime() - lastClickTime > clickDebounceMillis) {
                lastClickTime = SystemClock.elapsedRealtime()

                // The debounce time is already recorded here, so a tap dropped for lacking an
                // AppCompatActivity still blocks taps for two seconds.
                val activity = context as? AppCompatActivity ?: return@setOnClickListener
                if (DalnoNo.isLogged()) {
                    DalnoNo.displayProfile(activity)
                } else {
                    // The empty completion means this call never redraws the header; only refresh
                    // calls, such as the one in onResume, do.
                    DalnoNo.login(
                        activity,
                        completion = { }
                    )
                }
            }
        }
    }

    /**
     * Throws IllegalStateException if called before the view exists or after it is destroyed. A
     * logged-in user at 100 gets the plain header, a logged-in user at 80 gets the completion
     * header showing 80, and a logged-out user gets the connect header whatever the rate.
     */
    fun refresh() {
        val isLogged = DalnoNo.isLogged()
        val completionRate = DalnoNo.getAccountCompletion()

        when {
            isLogged && completionRate == 100 -> {
                showLoggedInHeader()
            }
            isLogged -> {
                showCompletionHeader(completionRate)
            }
            else -> {
                showLoggedOutHeader()
            }
        }
    }

    /**
     * Each show helper sets all four views, so no visibility from an earlier state carries over.
     */
    private fun showLoggedInHeader() {
        requireView().findViewById<TextView>(R.id.txtAccountHeaderConnect).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserCompletion).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserMyAccount).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserTag).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserTag).text = DalnoNo.userTag
    }

    private fun showLoggedOutHeader() {
        requireView().findViewById<TextView>(R.id.txtAccountHeaderConnect).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserCompletion).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserMyAccount).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserTag).visibility = View.GONE
    }

    private fun showCompletionHeader(completionRate: Int) {
        requireView().findViewById<TextView>(R.id.txtAccountHeaderConnect).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserMyAccount).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserTag).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserTag).text = DalnoNo.userTag
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserCompletion).visibility =
            View.VISIBLE
        // When the fragment has no context, the text is set to null and the view shows nothing.
        requireView().findViewById<TextView>(R.id.txtAccountHeaderUserCompletion).text =
            context?.getString(R.string.dalnono_header_completion, completionRate)
    }
}
