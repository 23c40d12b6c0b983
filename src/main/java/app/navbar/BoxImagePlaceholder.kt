/*
 * Draws a gray rectangle that fills its parent and shows the centered label "Image area" as a
 * placeholder for an image. The parent's BoxScope is passed in and becomes the receiver of the
 * drawing block.
 */
package app.navbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

@Composable
internal fun BoxImagePlaceholder(scope: BoxScope) {
    scope.run {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Gray, shape = RectangleShape)
        ) {
            // Alignment comes from the inner Box's content scope, so the label is centered within
            // the gray area.
            Text(
                text = "Image area",
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
