package app.kotlinmetadata

/**
 * type and kind are plain parameters, not stored properties.
 */
class KmTypeContainer(type: KmContainerType, kind: KmContainerKind?) {
    val constructorArguments: MutableList<KmContainerExpression> = ArrayList(1)

    // The conclusion is accepted but not kept.
    fun setConclusion(conclusion: KmContainerExpression?) {
    }
}
