package app.core

/**
 * Kind of build a version names, declared from least to most mature: versions compare by this
 * order (see VersionComparator), so 2.5-beta.3 comes before 2.5-rc.1, which comes before 2.5.
 */
enum class BuildType {
    Unknown,
    Feature,
    Alpha,
    Beta,
    ReleaseCandidate,
    Release;

    companion object {
        /** The type a version suffix names ("beta", "rc", ...); see VersionBuildParser. */
        fun getVersionBuild(suffix: String?): BuildType = VersionBuildParser().getVersionBuild(suffix)
    }
}
