/*
 * Shows a list of brands as rows of at most four, with one BrandsViewHolder per row. buildSections
 * splits the brand list into near-equal sections whenever data is set, in the constructor or in
 * updateData, and each position binds its matching section.
 */
package fr.synonia.auth.ui.signup

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.network.model.APIBrand
import fr.synonia.auth.network.model.APIListBrand
import fr.synonia.auth.ui.signup.viewholder.BrandsViewHolder

class SignUpMergeAccountAdapter(listBrandImages: APIListBrand) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_BRANDS = 0
        /**
         * Upper bound on brands per section; it decides how many sections there are.
         */
        private const val STEP = 4
    }

    private var listBrands: APIListBrand = listBrandImages

    private val sections: MutableList<List<APIBrand>> = ArrayList()

    init {
        buildSections()
        notifyDataSetChanged()
    }

    private fun buildSections() {
        sections.clear()
        if (listBrands.listBrandAccount.isEmpty()) {
            return
        }
        // Ceiling of size / STEP: 10 brands give 1 + 9 / 4 = 3 sections.
        val sectionCount = 1 + (listBrands.listBrandAccount.size - 1) / STEP
        val sectionsIndexes = ArrayList<Int>()
        for (i in 0 until sectionCount) {
            sectionsIndexes.add(0)
        }
        // Deals brands round-robin to count section sizes, so sizes differ by at most one: 10
        // brands give 4, 3, 3, cut as ranges 0-4, 4-7 and 7-10.
        for (i in 0..listBrands.listBrandAccount.size - 1) {
            sectionsIndexes[i % sectionCount]++
        }
        var baseIndex = 0
        for (i in 0 until sectionCount) {
            sections.add(
                listBrands.listBrandAccount.subList(
                    baseIndex,
                    sectionsIndexes[i] + baseIndex
                )
            )
            baseIndex += sectionsIndexes[i]
        }
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_BRANDS
    }

    internal fun getSection(position: Int): List<APIBrand> {
        return sections[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BrandsViewHolder) {
            holder.bind(this.getSection(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every viewType gets a BrandsViewHolder.
        return when (viewType) {
            else -> BrandsViewHolder(parent);
        }
    }

    fun updateData(newListBrandImages: APIListBrand) {
        this.listBrands = newListBrandImages
        buildSections()
        notifyDataSetChanged()
    }

}
