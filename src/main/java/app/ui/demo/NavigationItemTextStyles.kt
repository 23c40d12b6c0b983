/*
 * Groups the title and description text styles that NavigationItem applies.
 */
package app.ui.demo

import androidx.compose.ui.text.TextStyle

data class NavigationItemTextStyles(
    val title: TextStyle,
    val description: TextStyle,
)
