/*
 * Describes a type parameter by flags, name, id and variance, collecting its upper bounds, with
 * one extension entry for every extension type.
 */
package app.kotlinmetadata

import app.kotlinmetadata.extensions.ExtensionType
import app.kotlinmetadata.extensions.TypeParameterExtension

class KmTypeParameter(internal var flags: Int, val name: String, public val id: Int, val variance: KmVariance) {

    val upperBounds: MutableList<KmType> = ArrayList(1)
    internal val extensions: List<TypeParameterExtension> = ExtensionType.INSTANCES.map {
        it.createTypeParameterExtension()
    }

}
