/*
 * Bundles what the loaded offerwall screen needs: a Context for finding an Activity, a coroutine
 * scope, observable offerwall state, a remaining-time supplier, and suspend callbacks for purchase
 * and ad offers.
 */
package offerwall.ui

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import offerwall.OfferwallOffer
import offerwall.OfferwallState

class LoadedOfferwallStateHolder(
    val context: Context,
    val coroutineScope: CoroutineScope,
    val offerwallState: State<OfferwallState?>,
    val remainingTimeProvider: () -> Long,
    val onPurchaseOffer: suspend (Activity, OfferwallOffer.PurchaseOffer) -> Unit,
    val onClickAdOffer: suspend (Activity, OfferwallOffer.AdOffer) -> Unit
) {
    companion object {
        /**
         * Pads each part to at least two digits and joins them with a colon, so 3 and 5 give
         * "03:05"; 120 stays "120" because padStart never truncates.
         */
        fun formatTimer(
            hours: Int,
            minutes: Int
        ): String = listOf(hours, minutes).joinToString(":") { it.toString().padStart(2, '0') }
    }

}
