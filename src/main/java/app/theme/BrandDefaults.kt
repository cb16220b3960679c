package app.theme

import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ContentType

/**
 * The brand used until the app configuration names one: no colour or logo of its own, so the
 * screens fall back on [AppColors].
 */
object BrandDefaults {
    val defaultBrand = Brand(ContentType.Brand, 0, "", null, null, null, null, null, null, null)
    val initialBrand = defaultBrand
}

val defaultBrand = BrandDefaults.defaultBrand
