/*
 * Shows a tab's text label by looking up its string resource id.
 */
package app.nav.primary

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import navigation.NavigationScreen

@Composable
fun NavItemLabel(item: NavigationScreen) {
    Text(stringResource(item.labelRes))
}
