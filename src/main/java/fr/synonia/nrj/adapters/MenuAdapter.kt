package fr.synonia.nrj.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import fr.synonia.nrj.models.MenuNrjItem

/**
 * The drawer's entries, one label a row, in the order MenuFragment built them.
 */
class MenuAdapter(private val context: Context) : BaseAdapter() {

    private var items: List<MenuNrjItem> = ArrayList()

    /** The list is kept, not copied: MenuFragment refills it and calls notifyDataSetChanged. */
    fun updateItems(items: List<MenuNrjItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): MenuNrjItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = items[position].title
        return view
    }
}
