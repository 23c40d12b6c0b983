/*
 * Draws the row of output settings under the prompt input: an aspect-ratio button and an
 * image-count button, each shown only when its feature flag in PromptFeatures is on. Both buttons
 * get weight 1, so when both show they split the width evenly with a 12 dp gap, and a lone button
 * fills the row. Taps are not handled here; they go straight to the callbacks the caller passes
 * in.
 */
package promptinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.promptinput.PromptFeatures
import app.ui.components.tonalLargeButton
import app.ui.components.tonalLargeTextButton
import image.generation.model.AspectRatios
import net.solbeno.glaad.R
import prompts.AspectRatio
import ui.buttons.ButtonSpecification
import ui.buttons.drawAspectRatioIcon

/**
 * The count is passed twice to the plural resource, once to pick the plural form and once as the
 * format argument, so 1 and 4 can read differently.
 */
@Composable
private fun ImageCountButton(
    modifier: Modifier = Modifier,
    count: Int,
    onClick: () -> Unit
) {
    tonalLargeTextButton(
        modifier = modifier,
        text = pluralStringResource(R.plurals.image_count, count, count),
        onClick = onClick,
        icon = ButtonSpecification.OutputCountButtonSpecification.icon
    )
}

@Composable
internal fun OutputSettingsRow(
    features: PromptFeatures,
    currentRatio: AspectRatio,
    currentImageCount: Int,
    onClickRatio: () -> Unit,
    onClickOutputCount: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If both flags are off, the row shows nothing but still adds its 12 dp of top padding.
        if (features.showAspectRatio) {
            RatioButton(
                modifier = Modifier.weight(1f),
                ratio = currentRatio,
                onClick = onClickRatio
            )
        }
        if (features.showOutputCount) {
            ImageCountButton(
                modifier = Modifier.weight(1f),
                count = currentImageCount,
                onClick = onClickOutputCount
            )
        }
    }
}

@Composable
private fun RatioButton(
    modifier: Modifier = Modifier,
    ratio: AspectRatio,
    onClick: () -> Unit
) {
    // The 20 dp icon is drawn from the numeric value AspectRatios derives from ratio.value, while
    // the text shows ratio.label; the button is always enabled.
    tonalLargeButton(
        modifier = modifier,
        onClick = onClick,
        enabled = true,
        content = {
            Box(
                modifier = Modifier.size(20.dp).drawAspectRatioIcon(AspectRatios.aspectRatioValue(ratio.value))
            )
            Text(
                text = stringResource(R.string.current_ratio_is, ratio.label),
                modifier = Modifier.padding(start = 8.dp)
            )
        },
    )
}
