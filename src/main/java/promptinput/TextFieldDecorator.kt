/*
 * Lays out a text field's inner content in a vertically centered row and may put a signed delta
 * label in front of it.
 */
package promptinput

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun TextFieldDecorator(
    delta: Int,
    state: ChipTextFieldStateHolder,
    innerTextField: @Composable () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .widthIn(min = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label shows only for a nonzero delta while the field is unfocused and holds
        // non-blank text.
        if (delta != 0 && !state.isFocused && state.textState.value.isNotBlank()) {
            // Negative values already carry their minus sign, so only positives get a plus: 3
            // gives "+3" and -2 gives "-2".
            val deltaText = if (delta < 0) "$delta" else "+$delta"
            Text(
                text = deltaText,
                modifier = Modifier.padding(end = 8.dp),
                style = MaterialTheme.typography.labelMedium
            )
        }
        innerTextField()
    }
}
