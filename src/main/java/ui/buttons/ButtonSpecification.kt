/*
 * Pairs a Material icon with a string resource for each kind of button. Each kind is a data object
 * nested in an abstract base, so callers pick a kind and read its icon and label from it.
 */
package ui.buttons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.Style
import androidx.compose.ui.graphics.vector.ImageVector
import net.solbeno.glaad.R

/**
 * labelRes is an Android string resource id from R.string, which is resolved to text wherever the
 * button is shown.
 */
abstract class ButtonSpecification(
  val icon: ImageVector,
  val labelRes: Int,
) {
  data object StylesButtonSpecification : ButtonSpecification(
    icon = Icons.Outlined.Style,
    labelRes = R.string.image_creator_style,
  )

  data object GalleryButtonSpecification : ButtonSpecification(
    icon = Icons.Outlined.Explore,
    labelRes = R.string.screen_name_gallery,
  )

  data object ReGenerateButtonSpecification : ButtonSpecification(
    icon = Icons.Filled.Refresh,
    labelRes = R.string.regenerate,
  )

  data object PromptButtonSpecification : ButtonSpecification(
    icon = Icons.Outlined.ChatBubbleOutline,
    labelRes = R.string.prompt,
  )

  data object OutputCountButtonSpecification : ButtonSpecification(
    icon = Icons.Filled.GridOn,
    labelRes = R.string.images_number_short,
  )
}
