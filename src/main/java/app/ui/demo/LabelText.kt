/*
 * Wraps a string as a composable lambda object that, when invoked, draws it as Text in the style's
 * description style.
 */
package app.ui.demo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class LabelText(
    private val text: String,

    private val style: NavigationItemTextStyles
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = text,
            style = style.description
        )
    }
}
