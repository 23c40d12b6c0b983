package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Label content of SmallGhostSimpleButton
@Composable
fun SmallGhostButtonLabel(label : String) : (@Composable RowScope.() -> Unit) = {
    androidx.compose.material3.Text(text = label)
}
