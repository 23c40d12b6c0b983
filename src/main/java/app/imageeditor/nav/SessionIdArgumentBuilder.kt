/*
 * Configures a navigation argument builder for a non-nullable string argument; the builder is
 * passed in as a parameter.
 */
package app.imageeditor.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SessionIdArgumentBuilder {
    operator fun invoke(builder: NavArgumentBuilder) {
        builder.apply {
            type = NavType.StringType
            nullable = false
        }
    }
}
