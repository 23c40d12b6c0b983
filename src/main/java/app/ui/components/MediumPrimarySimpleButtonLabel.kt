package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Label content of MediumPrimarySimpleButton
@Composable
fun MediumPrimarySimpleButtonLabel(label : String) : (@Composable RowScope.() -> Unit) = {
    androidx.compose.material3.Text(text = label)
}
