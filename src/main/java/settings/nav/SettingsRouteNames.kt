/*
 * Listed routes suppress enter animations when they are the origin and suppress exit animations
 * when they are the target.
 */
package settings.nav

object SettingsRouteNames {
    val routes = listOf(
        "settings_legal",
        "settings_feedback",
        "settings_notif"
    )
}
