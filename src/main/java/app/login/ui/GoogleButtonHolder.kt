/*
 * Supplies the content of the login button as a composable RowScope lambda: a 24dp Google icon, a
 * 10dp gap, then the login label uppercased in the theme's labelLarge style.
 */
package app.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import net.solbeno.glaad.R

object GoogleButtonHolder {
    /**
     * Stored as a value, so every caller that passes it as button content receives this same
     * lambda instance. The null content description makes accessibility services skip the icon and
     * read only the label.
     */
    val googleButtonLambda: @Composable RowScope.() -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_google),
            contentDescription = null,
            Modifier.size(24.dp),
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.user_intro_button_login).uppercase(),
            style = WishCraftTheme.typographyLocal.current.labelLarge,
        )
    }
}
