/*
 * Extension reads that give null instead of failing: the first checks presence, and the second
 * checks the index against the extension's count before reading.
 */
package proto.resolver

import ak.s_2
import ak.v_2

fun <M : s_2<M>, T> s_2<M>.getExtensionOrNull(extension: v_2<M, T>): T? =
    if (hasExtension(extension)) getExtension(extension) else null

fun <M : s_2<M>, T> s_2<M>.getExtensionOrNull(extension: v_2<M, T>, index: Int): T? =
    if (index < getExtensionCount(extension)) getExtension(extension, index) else null
