/*
 * Reports whether one version is at least another by comparing major, minor, patches and build
 * type in turn, deciding at the first difference; a full tie falls to the build increment, where
 * equal counts as true.
 */
package app.core

object VersionComparator {
    fun isEqualsOrSuperior(value: String, reference: String): Boolean {
        val version1 = ParsedVersion(value)
        val version2 = ParsedVersion(reference)

        return when {
            version1.major > version2.major -> true
            version1.major < version2.major -> false
            version1.minor > version2.minor -> true
            version1.minor < version2.minor -> false
            version1.patches > version2.patches -> true
            version1.patches < version2.patches -> false
            version1.buildType > version2.buildType -> true
            version1.buildType < version2.buildType -> false
            else -> version1.buildIncrement >= version2.buildIncrement
        }
    }
}
