package app.colorpicker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer

internal class ColorGridContent(
    private val items: List<ColorSuggestionItem>,
    private val placeholder: () -> Unit
) :
    (BoxScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        box: BoxScope, index: Int, composer: Composer, changed: Int,
    )  {
        var dirty = if ((changed and 14) == 0) {
            (if (composer.J(box)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.c(index)) 32 else 16)
        }
        if ((dirty and 731) == 146 && composer.h()) {
            composer.C()
        } else if (index >= 0 && index < items.size) {
            composer.K(1921712746)
            ColorSuggestionCell(items[index], composer, 0)
            composer.E()
        } else {
            // Cells past the suggestions show the placeholder
            composer.K(1921788417)
            box.PlaceholderCell(placeholder, composer, dirty and 14)
            composer.E()
        }
    }
}
