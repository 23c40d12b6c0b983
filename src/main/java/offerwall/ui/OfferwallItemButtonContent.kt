/*
 * BoxScope wrapper that passes its text, enabled flag, promotion flag and click handler unchanged
 * to OfferActionButton.
 */
package offerwall.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
fun BoxScope.OfferwallItemButtonContent(
    text: String,
    isEnabled: Boolean,
    isBeingPromoted: Boolean,
    onClick: () -> Unit,
) {
    OfferActionButton(
        text = text,
        isEnabled = isEnabled,
        isBeingPromoted = isBeingPromoted,
        onClick = onClick
    )
}
