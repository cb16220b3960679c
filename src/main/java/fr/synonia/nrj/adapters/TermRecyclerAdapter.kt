package fr.synonia.nrj.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.models.Term

/**
 * The settings' terms, one label a row; a tap opens the term's page.
 */
class TermRecyclerAdapter(private val terms: ArrayList<Term>, private val activity: Activity?) :
    RecyclerView.Adapter<TermRecyclerAdapter.ViewHolder>() {

    override fun getItemCount(): Int = terms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val term = terms[position]
        holder.label.text = term.label
        holder.itemView.setOnClickListener {
            // A term without a page opens nothing.
            val url = term.url ?: return@setOnClickListener
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    class ViewHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {
        val label: TextView = itemV.findViewById(android.R.id.text1)
    }
}
