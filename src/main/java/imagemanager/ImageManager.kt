/*
 * Adds imwidth and impolicy query parameters to image URLs so the server returns a resized
 * variant. This happens only when currentParams is set and enabled, its policy is non-empty, and
 * the URL contains one of its host filters. Otherwise URLs come back unchanged. It also fills the
 * image loader's cache with brand logos.
 */
package imagemanager

import android.content.Context
import android.net.Uri
import app.components.imageLoader
import coil.request.ImageRequest
import fr.zenrevan.nrjnetwork.model.Brand
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageManager : KoinComponent {

    private val context: Context by inject()

    companion object {
        const val TAG = "ImageManager"
    }

    /**
     * Null until something assigns it, so decorateUrl returns every URL untouched until then.
     */
    var currentParams: ImageManagerParams? = null

    fun decorateUrl(url: String, imWidth: Int): String {
        val imageUrl = url

        try {
            if (currentParams?.enabled == true &&
                !currentParams?.policy.isNullOrEmpty() && isMatchingHostUrl(url)) {
                val uriBuilders = Uri.parse(url).buildUpon()
                uriBuilders.appendQueryParameter("imwidth", imWidth.toString())
                uriBuilders.appendQueryParameter("impolicy", currentParams?.policy.toString())
                return uriBuilders.build().toString()
            }
        } catch (error: Exception) {
            return imageUrl
        }

        return imageUrl
    }

    fun isMatchingHostUrl(url: String): Boolean {
        if (currentParams != null) {
            for (urlFilter in currentParams!!.urlHostFilters) {
                // Plain substring test, so a filter also matches anywhere in the path or query.
                if (url.contains(urlFilter)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Loads every brand logo into the app's image cache, so that the screens show them without waiting.
     */
    fun prefetchBrandImages(brands: List<Brand>) {
        val loader = imageLoader(context)
        // Null logo fields are skipped.
        brands.flatMap { listOfNotNull(it.logoColored, it.logoRoundedColored, it.logoRoundedWhite) }
            .forEach { url -> loader.enqueue(ImageRequest.Builder(context).data(url).build()) }
    }
}
