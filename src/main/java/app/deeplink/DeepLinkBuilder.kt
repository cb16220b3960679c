package app.deeplink

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * The deep link of a screen of the main navigation graph: the app's scheme ([baseRoute]) followed by
 * the screen's route; [kind] picks the screen.
 */
class DeepLinkBuilder(private val baseRoute: String, private val kind: Int) : (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = baseRoute + when (kind) {
            3 -> "titlesbroadcast/{id}"
            4 -> "podcastDetail/{id}"
            5 -> "radioShowDetail/{id}"
            else -> "lorvaTec/{brand_slug}"
        }
    }
}
