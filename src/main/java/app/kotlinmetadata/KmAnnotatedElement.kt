/*
 * Holds an element's annotations and one extension from each extension type that supplies one; it
 * prints as its name.
 */
package app.kotlinmetadata

import app.kotlinmetadata.extensions.AnnotatedElementExtension
import app.kotlinmetadata.extensions.ExtensionType

class KmAnnotatedElement constructor(private val name: String) {
    public val annotations: MutableList<WallMixtapeKt> = ArrayList(0)
    internal val extensions: List<AnnotatedElementExtension> = ExtensionType.INSTANCES.mapNotNull {
        it.createAnnotatedElementExtension()
    }

    override fun toString() = name
}
