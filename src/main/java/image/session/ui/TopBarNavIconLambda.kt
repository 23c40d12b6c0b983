/*
 * Composable top bar navigation button whose icon shows whether a prompt or style edit is active;
 * every click goes to handleBackAction.
 */
package image.session.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navbar.IconButton
import net.solbeno.glaad.R

class TopBarNavIconLambda(
    private val stateHolder: ImageSessionStateHolder
) {
    @Composable
    operator fun invoke() {
        // The back arrow shows only when the prompt is hidden and styles are not being edited;
        // either one switches the button to a close icon.
        val icon =
            if (!stateHolder.promptStateHolder.isShowing() && !stateHolder.stylesStateHolder.isEditing()) {
                Icons.AutoMirrored.Filled.ArrowBack
            } else {
                Icons.Filled.Close
            }
        IconButton(
            icon = icon,
            contentDescription = stringResource(id = R.string.content_description_back),
            onClick = OnNavigateBackRef(stateHolder),
        )
    }
}
