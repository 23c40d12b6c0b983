/*
 * Fills the given row with three icon rows, labeled "Title", "Option 1" and "Option 2", each with
 * its own no-op click handler. Only the Title row sets the trailing check. Two icons come from the
 * Material icon set, while the Option 1 icon is loaded from a drawable resource as a vector.
 */
package app.navbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.ui.demo.IconRow
import net.solbeno.glaad.R

@Composable
internal fun RowOptionsContent(scope: RowScope) {
    scope.run {
        IconRow(
            icon = Icons.Filled.Edit,
            label = "Title",
            showTrailingCheck = true,
            onClick = TitleNoOp
        )
        // vectorResource builds the ImageVector from the app's drawable resource, unlike the two
        // built-in Material icons next to it.
        IconRow(
            icon = ImageVector.vectorResource(id = R.drawable.ic_background_replace),
            label = "Option 1",
            onClick = Option1NoOp
        )
        IconRow(
            icon = Icons.Filled.TextFields,
            label = "Option 2",
            onClick = Option2NoOp
        )
    }
}
