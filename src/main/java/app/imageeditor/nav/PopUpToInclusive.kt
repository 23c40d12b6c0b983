/*
 * Marks a popUpTo as inclusive, so the target destination is popped too.
 */
package app.imageeditor.nav

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
