/*
 * Classifies a version string by substring: null or empty means Release; otherwise alpha, beta and
 * rc are tested in that order, and anything else is Feature.
 */
package app.core

class VersionBuildParser {
    fun getVersionBuild(version: String?): BuildType {
        if (version.isNullOrEmpty()) return BuildType.Release
        return when {
            version.contains("alpha", ignoreCase = true) -> BuildType.Alpha
            version.contains("beta", ignoreCase = true) -> BuildType.Beta
            version.contains("rc", ignoreCase = true) -> BuildType.ReleaseCandidate
            else -> BuildType.Feature
        }
    }
}
