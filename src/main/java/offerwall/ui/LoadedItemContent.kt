/*
 * Composable that renders only the title for the given consent status.
 */
package offerwall.ui

import androidx.compose.runtime.Composable
import state.ConsentStatus

@Composable
fun LoadedItemContent(item: ConsentStatus) {
    OfferwallTitle(item)
}
