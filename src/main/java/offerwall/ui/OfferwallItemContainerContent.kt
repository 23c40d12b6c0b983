/*
 * Shows only the ad offer's description and passes the enclosing BoxScope along for placement.
 */
package offerwall.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import offerwall.OfferwallOffer

@Composable
fun BoxScope.OfferwallItemContainerContent(
    offer: OfferwallOffer.AdOffer
) {
    AdOfferDescription(this, offer)
}
