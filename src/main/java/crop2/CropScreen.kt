/*
 * Draws the crop UI from a shared CropStateHolder. RatioSelector writes the chosen ratio into the
 * holder. CropContent reads the ratio, the source image and the cropping flag from the holder and
 * passes them to BrushScreen. When BrushScreen reports a finished crop, the result goes to the
 * stored callback. The source bitmap is then recycled and cleared, and cropping is switched off,
 * so nothing is drawn until another image is loaded.
 */
package crop2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.theme.WishCraftTheme

import crop.model.AspectRatio
import crop.model.DefaultCropOutline

import crop.CropOutlineProperty
import crop.CropProperties
import crop.CropType

import cropview.BrushScreen

import net.solbeno.glaad.R

@Composable
internal fun RatioSelector(stateHolder: CropStateHolder) {
    // The options are packed against the end edge with 8 dp gaps between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val textColor = WishCraftTheme.colors.primaryWhite
        // Unselected options use the same color at half opacity, so only the current choice stands
        // out.
        val inactiveTextColor = textColor.copy(alpha = 0.5f)

        Text(
            text = stringResource(R.string.crop_ratio_flexible),
            modifier = Modifier.clickable { stateHolder.selectedRatio.value = CropRatio.Flexible },
            color = if (stateHolder.selectedRatio.value is CropRatio.Flexible) textColor else inactiveTextColor,
            style = WishCraftTheme.typography.labelLarge
        )
        // Fixed ratios are shown in this order, after the flexible entry.
        val options = listOf(
            CropRatio.AspectRatio.Square,
            CropRatio.AspectRatio.BitVertical,
            CropRatio.AspectRatio.Portrait,
            CropRatio.AspectRatio.BitHorizontal,
            CropRatio.AspectRatio.Landscape
        )
        // Selection is compared by equality, so a Custom ratio leaves every entry dimmed, and
        // Flexible highlights only the first text.
        options.forEach { option ->
            Text(
                text = option.label,
                modifier = Modifier.clickable { stateHolder.selectedRatio.value = option },
                color = if (option == stateHolder.selectedRatio.value) textColor else inactiveTextColor,
                style = WishCraftTheme.typography.labelLarge
            )
        }
    }
}

@Composable
internal fun CropContent(stateHolder: CropStateHolder) {
    // Density converts the 20 dp crop property into pixels for the current screen.
    val density = androidx.compose.ui.platform.LocalDensity.current
    // Emits nothing while no image is loaded, for example right after onDone clears the source.
    val sourceImage = stateHolder.sourceImageState.value ?: return
    // The aspect ratio falls through in order: the fixed ratio's value, then a Custom value, then
    // the source's width divided by height (4000 x 3000 gives 1.333…), then 1. Flexible therefore
    // starts from the image's own shape, with the ratio left unlocked.
    BrushScreen(
        modifier = Modifier.fillMaxSize(),
        source = sourceImage,
        contentDescription = null,
        cropProperties = CropProperties(
            CropType.Dynamic,
            with(density) { 20.dp.toPx() },
            ContentScale.Fit,
            CropOutlineProperty(DefaultCropOutline()),
            AspectRatio(
                (stateHolder.selectedRatio.value as? CropRatio.AspectRatio)
                    ?.ratio
                    ?: (stateHolder.selectedRatio.value as? CropRatio.Custom)?.value
                    ?: stateHolder.sourceImageState.value
                        ?.let { it.width.toFloat() / it.height.toFloat() }
                    ?: 1f
            ),
            1f,
            true,
            false,
            false,
            true,
            10f,
            // Lock the aspect ratio unless the flexible mode is selected
            stateHolder.selectedRatio.value !is CropRatio.Flexible,
            null,
            null,
        ),
        isCropping = stateHolder.getCropping(),
        onCropStart = {},
        onDone = { image ->
            stateHolder.onImageCroppedCallbackState.value.invoke(image.asAndroidBitmap())
            stateHolder.sourceImageState.value?.asAndroidBitmap()?.recycle()
            stateHolder.sourceImageState.value = null
            stateHolder.setCropping(false)
        }
    )
}
