package app.brand

import app.theme.BrandDefaults
import fr.zenrevan.nrjnetwork.model.Brand

/** The brand shown until the configured one is known. */
val DEFAULT: Brand = BrandDefaults.defaultBrand
