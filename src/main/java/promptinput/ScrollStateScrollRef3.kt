/*
 * Exposes a scroll state as a suspending function whose argument is the pixel offset to jump to.
 */
package promptinput

import androidx.compose.foundation.ScrollState

class ScrollStateScrollRef3(private val scrollState: ScrollState) :
    suspend (Int) -> Unit {
    override suspend fun invoke(value: Int) {
        scrollState.scrollTo(value)
    }
}
