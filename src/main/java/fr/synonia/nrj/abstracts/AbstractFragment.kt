package fr.synonia.nrj.abstracts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fr.synonia.nrj.BaseApplication

/**
 * A screen of the legacy generation: it shows its layout and, when it asks for it, gets the
 * app's events while it is started.
 */
abstract class AbstractFragment : Fragment() {

    abstract val layoutId: Int

    /** The action bar's last known height, for screens laid out under it. */
    @JvmField
    var actionBarHeight: Int = 0

    /** The activity the fragment is attached to, or null once detached. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    open fun registerBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onStart() {
        super.onStart()
        if (registerBus()) BaseApplication.getEventBus()?.register(this)
    }

    override fun onStop() {
        if (registerBus()) BaseApplication.getEventBus()?.unregister(this)
        super.onStop()
    }
}
