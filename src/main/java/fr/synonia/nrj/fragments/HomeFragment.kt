package fr.synonia.nrj.fragments

import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractFragment

/**
 * The older generation's home screen; the tree holds only its callbacks (LoginPlaybackCallback,
 * MarketingDialogCallback), which start a video for a result (787) and show the marketing dialog.
 */
class HomeFragment : AbstractFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_home
}
