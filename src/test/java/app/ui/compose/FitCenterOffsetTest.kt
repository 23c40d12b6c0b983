package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import org.junit.Assert.assertEquals
import org.junit.Test

class FitCenterOffsetTest {
    @Test
    fun fitsTheRatioAndCentresIt() {
        // a square in a 200x100 area: 50 free on the left and on the right
        assertEquals(Offset(50f, 0f), fitCenterOffset(Size(200f, 100f), 1f))
        // 16:9 in a 100x100 area: 100x56.25, the rest above and below
        assertEquals(Offset(0f, 21.875f), fitCenterOffset(Size(100f, 100f), 16f / 9f))
    }
}
