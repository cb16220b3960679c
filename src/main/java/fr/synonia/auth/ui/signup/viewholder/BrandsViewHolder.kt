/*
 * Shows up to four brand icons in one recycled row. bind hides every slot and then, for each of
 * the first four brands, shows a spinner and asks the injected ImageLoader for the icon. A cached
 * icon comes back at once and a downloaded one comes back later on the main thread. Each request
 * remembers the bind generation, so a late callback for a row that has since been rebound is
 * ignored.
 */
package fr.synonia.auth.ui.signup.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.model.APIBrand
import fr.synonia.auth.utils.ImageLoader
import org.koin.core.component.inject

/**
 * Manage display of brands
 */
internal class BrandsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.dalnono_viewholder_signup_brands, parent, false)
), AuthKoinComponent {

    private val imageLoader: ImageLoader by inject()

    /**
     * Incremented on each bind so that loads started for an earlier bind are ignored.
     */
    private var bindGeneration = 0

    private fun setUpBrand(pgbBrand: ProgressBar, imgBrand: ImageView, icon: String?) {
        pgbBrand.visibility = View.VISIBLE
        // This is captured before the load starts. For example, a load started at generation 3
        // that ends after a rebind (now 4) returns without touching the views.
        val generation = bindGeneration
        imageLoader.loadImage(icon, object : ImageLoader.SliceImageLoaderListener {
            override fun onLoadFailed(filePath: String?) {
                // On failure the image stays hidden, so only the spinner disappears and the slot
                // is left empty.
                if (generation != bindGeneration) return
                pgbBrand.visibility = View.GONE
            }

            override fun onLoadSucceeded(bitmap: Bitmap) {
                if (generation != bindGeneration) return
                pgbBrand.visibility = View.GONE
                // For a cached icon this runs inside loadImage, before bind has returned.
                imgBrand.visibility = View.VISIBLE
                imgBrand.setImageBitmap(bitmap)
            }
        })
    }

    /**
     * Bind up to four brand icons
     */
    fun bind(listImageBrand: List<APIBrand>) {
        bindGeneration++
        itemView.findViewById<ImageView>(R.id.imgBrand1).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgBrand2).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgBrand3).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgBrand4).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.pgbBrand1).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.pgbBrand2).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.pgbBrand3).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.pgbBrand4).visibility = View.GONE

        // getOrNull leaves slots past the list's size hidden, so an empty list shows nothing, and
        // brands past the fourth are never shown.
        listImageBrand.getOrNull(0)?.let { brand ->
            val pgbBrand = itemView.findViewById<ProgressBar>(R.id.pgbBrand1)
            val imgBrand = itemView.findViewById<ImageView>(R.id.imgBrand1)
            setUpBrand(pgbBrand, imgBrand, brand.icon)
        }

        listImageBrand.getOrNull(1)?.let { brand ->
            val pgbBrand = itemView.findViewById<ProgressBar>(R.id.pgbBrand2)
            val imgBrand = itemView.findViewById<ImageView>(R.id.imgBrand2)
            setUpBrand(pgbBrand, imgBrand, brand.icon)
        }

        listImageBrand.getOrNull(2)?.let { brand ->
            val pgbBrand = itemView.findViewById<ProgressBar>(R.id.pgbBrand3)
            val imgBrand = itemView.findViewById<ImageView>(R.id.imgBrand3)
            setUpBrand(pgbBrand, imgBrand, brand.icon)
        }

        listImageBrand.getOrNull(3)?.let { brand ->
            val pgbBrand = itemView.findViewById<ProgressBar>(R.id.pgbBrand4)
            val imgBrand = itemView.findViewById<ImageView>(R.id.imgBrand4)
            setUpBrand(pgbBrand, imgBrand, brand.icon)
        }
    }
}
