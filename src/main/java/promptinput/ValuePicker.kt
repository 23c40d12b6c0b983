/*
 * Shows a bottom sheet with a row of four number chips, 1 to 4, for picking a value.
 * ManagedVisibilityBottomSheet handles visibility and dismissal, and the chip whose number equals
 * selectedValue is shown as selected. Tapping a chip only reports its number through
 * onSelectValue, so the caller must update selectedValue and decide whether to hide the sheet.
 */
package promptinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.SelectionFilterChip
import app.ui.sheet.ManagedVisibilityBottomSheet

@Composable
fun ValuePickerSheet(
    visible: Boolean,
    selectedValue: Int,
    onSelectValue: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    ManagedVisibilityBottomSheet(
        visible = visible,
        onDismiss = onDismiss,
        content = {
            Row(
                modifier =
                    Modifier.padding(
                        start = 16.dp,
                        top = 12.dp,
                        bottom = 21.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A selectedValue outside 1..4 leaves every chip unselected.
                for (i in 1..4) {
                    SelectionFilterChip(
                        modifier = Modifier.size(32.dp),
                        text = i.toString(),
                        selected = selectedValue == i,
                        onClick = {
                            onSelectValue(i)
                        },
                    )
                }
            }
        },
    )
}
