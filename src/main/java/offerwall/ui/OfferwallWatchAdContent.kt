/*
 * Shows an ad offer's description together with one of two controls: a progress spinner while the
 * offer is being processed, or an enabled watch_ad button that calls onWatchAd.
 */
package offerwall.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.offerwall.LocalOfferwallColorScheme
import net.solbeno.glaad.R
import offerwall.OfferwallOffer

@Composable
fun BoxScope.OfferwallWatchAdContent(
    offer: OfferwallOffer.AdOffer,
    onWatchAd: () -> Unit
) {
    AdOfferDescription(this, offer)
    // While isBeingProcessed is true, no button is drawn, so onWatchAd cannot be triggered from
    // here until processing ends.
    if (offer.isBeingProcessed) {
        // The spinner is centred in the box and takes its colour from the ad offer button
        // background of the current offerwall color scheme.
        CircularProgressIndicator(modifier = Modifier
            .align(Alignment.Center)
            .padding(end = 1.dp)
            .size(32.dp), color = LocalOfferwallColorScheme.current.adOfferColors.buttonBackground, strokeWidth = 3.dp)
    } else {
        OfferActionButton(
            text = stringResource(R.string.watch_ad),
            isEnabled = true,
            isBeingPromoted = offer.isBeingPromoted,
            onClick = onWatchAd
        )
    }
}
