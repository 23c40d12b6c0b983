/*
 * Defines the fixed set of top-level destinations. Each one pairs a ScreenType with a string
 * resource label and a ScreenIcon. Canvas uses a drawable resource icon, and the other
 * destinations use vector icons.
 */
package navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Person
import ui.buttons.ButtonSpecification
import net.solbeno.glaad.R

sealed class NavigationScreen(
    val type: ScreenType,
    val labelRes: Int,
    val icon: ScreenIcon
) {

    /**
     * Resource() with no argument uses its default drawable.
     */
    data object Canvas : NavigationScreen(
        type = ScreenType.IMAGE,
        labelRes = R.string.screen_name_image,
        icon = ScreenIcon.Resource()
    )

    data object Profile : NavigationScreen(
        type = ScreenType.PROFILE,
        labelRes = R.string.screen_name_profile,
        icon = ScreenIcon.Standard(Icons.Outlined.Person)
    )

    /**
     * Gallery takes its label and icon from the gallery button specification, so the two always
     * match.
     */
    data object Gallery : NavigationScreen(
        type = ScreenType.GALLERY,
        labelRes = ButtonSpecification.GalleryButtonSpecification.labelRes,
        icon = ScreenIcon.Standard(ButtonSpecification.GalleryButtonSpecification.icon)
    )

    data object Creator : NavigationScreen(
        type = ScreenType.CREATOR,
        labelRes = R.string.screen_name_creator,
        icon = ScreenIcon.Standard(Icons.Outlined.ChatBubbleOutline)
    )

}
