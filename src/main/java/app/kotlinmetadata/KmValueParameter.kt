/*
 * Describes a value parameter: flags, name, annotations, type, optional vararg element type and
 * annotation default; type must be set before it is read.
 */
package app.kotlinmetadata

import app.kotlinmetadata.extensions.ExtensionType
import app.kotlinmetadata.extensions.ValueParameterExtension

class KmValueParameter(internal var flags: Int, val name: String) {
    val annotations: MutableList<WallMixtapeKt> = ArrayList(0)
    lateinit var type: KmType
    var varargElementType: KmType? = null
    var annotationParameterDefaultValue: DirectPlayerKt? = null

    internal val extensions: List<ValueParameterExtension> = ExtensionType.INSTANCES.mapNotNull {
        it.createValueParameterExtension()
    }

}
