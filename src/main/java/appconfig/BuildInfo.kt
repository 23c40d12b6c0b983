/*
 * An immutable record of build details; only osApiVersion has no default and must be given.
 */
package appconfig

public data class BuildInfo(
    val isDebug: Boolean = false,
    val appId: String = "android.exampleapp",
    val buildType: String = "release",
    val versionName: String = "0.48.2",
    val versionCode: Int = 4800200,
    val osApiVersion: Int,
)
