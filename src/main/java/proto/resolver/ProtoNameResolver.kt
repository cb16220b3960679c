/*
 * Rebuilds class names from a string table and a table of linked records. Starting at the given
 * index, it follows each record's next index until -1. It prepends each short name to either the
 * package list or the class list. isLocalClassName repeats this whole walk rather than caching it.
 */
package proto.resolver

import Tj.b0_2
import Tj.e0_2
import Tj.h0_2
import java.util.LinkedList

class ProtoNameResolver(
    private val strings: h0_2,
    private val qualifiedNames: e0_2
) : NameResolver {

    /**
     * Extracts parts of the qualified name from the given index.
     * @param id Index of the qualified name
     * @return Triple with package name, class name and isLocal flag
     */
    private fun splitQualifiedName(id: Int): Triple<List<String>, List<String>, Boolean> {
        val packageFqName = LinkedList<String>()
        val className = LinkedList<String>()
        var isLocalClassName = false
        var index = id
        while (index != -1) {
            val proto = qualifiedNames.getQualifiedName(index)
            val nextIndex = proto.j
            val shortName = strings.getString(proto.k)
            // The record's l value picks the list that receives the name; LOCAL also marks the
            // result local, and a null l throws here.
            when (proto.l!!) {
                b0_2.CLASS -> className.addFirst(shortName)
                b0_2.PACKAGE -> packageFqName.addFirst(shortName)
                b0_2.LOCAL -> {
                    isLocalClassName = true
                    className.addFirst(shortName)
                }
            }
            index = nextIndex
        }
        return Triple(packageFqName, className, isLocalClassName)
    }

    override fun getQualifiedClassName(index: Int): String {
        val (packageFqName, className) = splitQualifiedName(index).let {
            it.first to it.second.joinToString(".")
        }
        return when {
            // Example: package parts [a, b] with class parts [C, D] give a/b/C.D; with no package
            // parts the result is just C.D.
            packageFqName.isEmpty() -> className
            else -> packageFqName.joinToString("/") + "/" + className
        }
    }

    override fun getString(index: Int): String = strings.getString(index)
    override fun isLocalClassName(index: Int): Boolean = splitQualifiedName(index).third
}
