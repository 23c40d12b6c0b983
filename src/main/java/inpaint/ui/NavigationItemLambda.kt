/*
 * Composable row content for a navigation item that displays a coin cost.
 */
package inpaint.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import wallet.components.WishCoinsCost

// NavigationItem content showing the coin cost
internal class NavigationItemLambda(
    private val inPaintState: InPaintStateHolder,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The amount matches the one-coin cost checked by the REMOVE action in InPaintStateHolder.
        WishCoinsCost(amount = 1)
    }
}
