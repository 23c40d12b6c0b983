/*
 * Holds four trailing-content lambdas for navigation rows, each calling ArrowIcon inside a
 * RowScope; as object properties they are created once and shared by every caller.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object NavigationItemComposables {

    val navigationItemContent1: @Composable (RowScope.() -> Unit) = { ArrowIcon() }
    val navigationItemContent2: @Composable (RowScope.() -> Unit) = { ArrowIcon() }
    val navigationItemContent3: @Composable (RowScope.() -> Unit) = { ArrowIcon() }
    val navigationItemContent4: @Composable (RowScope.() -> Unit) = { ArrowIcon() }
}
