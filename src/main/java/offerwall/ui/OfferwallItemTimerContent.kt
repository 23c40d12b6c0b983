/*
 * Shows an ad offer that is not yet available: its description and a disabled button labelled with
 * the available_in_time string, filled with the formatted hours and minutes.
 */
package offerwall.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.solbeno.glaad.R
import offerwall.OfferwallOffer

@Composable
fun BoxScope.OfferwallItemTimerContent(
    offer: OfferwallOffer.AdOffer,
    formatTime: (Int, Int) -> String,
    hours: Int,
    minutes: Int,
    onRetry: () -> Unit
) {
    AdOfferDescription(this, offer)
    OfferActionButton(
        text = stringResource(
            R.string.available_in_time,
            formatTime(hours, minutes)
        ),
        isEnabled = false,
        isBeingPromoted = offer.isBeingPromoted,
        onClick = onRetry
    )
}
