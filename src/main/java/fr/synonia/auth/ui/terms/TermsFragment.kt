/*
 * Shows a titled web page and offers a back arrow.
 */
package fr.synonia.auth.ui.terms

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.synonia.auth.R

/**
 * Shows the terms page whose "url" and "title" the sign-up screen passes; back returns to it.
 */
class TermsFragment : Fragment(R.layout.dalnono_fragment_terms) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was opened without arguments; a missing title
        // leaves the text empty.
        view.findViewById<TextView>(R.id.txtTermsTitle)!!.text = requireArguments().getString("title")
        // Without a "url" argument the web view stays blank.
        requireArguments().getString("url")?.let { view.findViewById<WebView>(R.id.webTerms)!!.loadUrl(it) }
        view.findViewById<View>(R.id.imgTermsBack)!!.setOnClickListener { findNavController().popBackStack() }
    }
}
