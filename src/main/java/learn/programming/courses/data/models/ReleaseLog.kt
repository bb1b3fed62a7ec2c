package learn.programming.courses.data.models

/**
 * One entry of the release log, as cached in the release_logs table. The entry with versionId
 * "upcoming" describes the next release.
 */
data class ReleaseLog(
    val description: String?,
    val version: String?,
    val banner: String?,
    val timestamp: Long?,
    val versionId: String
)
