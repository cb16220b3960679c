package app.theme

import fr.zenrevan.nrjnetwork.model.Brand

/** The values the action sheets show until the main screen's LiveData first emits. */
object AppDefaults {
    /** The app's brand before the configuration has loaded (the sheets share with it). */
    val initialFavorites: Brand = BrandDefaults.initialBrand

    /** The brand the episode sheet shares with before the configuration has loaded. */
    val playerState: Brand = BrandDefaults.initialBrand
}
