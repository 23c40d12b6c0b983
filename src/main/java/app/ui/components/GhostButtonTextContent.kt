package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal class GhostButtonTextContent(
    private val text: String,
) : Function3<RowScope?, Composer?, Int, Unit> {
    /**
     * This emits only the captured text. The scope, composer and flag arguments are not used.
     */
    override operator fun invoke(rowScope: RowScope?, composer: Composer?, i: Int) {
        Text(text = text)
    }
}
