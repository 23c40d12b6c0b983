package drawing

import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin

/** Makes the sketchbook's stroke paint: anti-aliased, round caps and joins. */
object PaintFactory {
    fun create(): AndroidPaint = AndroidPaint().apply {
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
        strokeJoin = StrokeJoin.Round
    }
}
