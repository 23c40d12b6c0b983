/*
 * Builds the offerwall bottom sheet as an icon, an optional title from the current trigger, and
 * then a body chosen from the offerwall state. Loading and error show placeholders, and available
 * offers show the loaded screen. A null state or any other state adds no body.
 */
package offerwall.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import offerwall.OfferwallState

@Composable
fun ColumnScope.OfferwallBottomSheetContent(state: OfferwallStateHolder) {
    // animateContentSize animates the column's size as the body switches between states.
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        OfferwallIcon()
        // The title follows the holder's own currentTrigger copy, not triggerState, and is skipped
        // while that copy is null.
        state.currentTrigger.value?.let { trigger ->
            OfferwallTitle(trigger)
        }
        val currentOfferwallState = state.state.value
        when {
            currentOfferwallState is OfferwallState.OffersLoading -> {
                PlaceholderOfferwallContent(showLoadingIndicator = true, showErrorToast = false)
            }

            currentOfferwallState is OfferwallState.OfferwallError -> {
                // The retry callback here is the holder's dismiss callback, wrapped by
                // DismissOfferwallRefInvoker.
                PlaceholderOfferwallContent(
                    showLoadingIndicator = false,
                    showErrorToast = true,
                    onRetry = DismissOfferwallRefInvoker(state),
                )
            }

            currentOfferwallState is OfferwallState.OffersAvailable -> {
                OfferwallScreen(
                    stateHolder = state.loadedOfferwallStateHolder,
                )
            }

            else -> {
            }
        }
    }
}
