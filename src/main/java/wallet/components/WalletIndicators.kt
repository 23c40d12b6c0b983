/*
 * Renders a pill-shaped wallet chip with a coin icon and the balance, or a loading indicator while
 * no balance is known, plus an optional dot badge at its left edge. Every shown value is read from
 * the state holder's observable values, so the chip updates when the holder changes them. Scale is
 * applied in a graphics layer, tapping writes to the offerwall consent state, and a launched
 * effect passes the effect flow to a WalletTriggerCollector bound to the same holder.
 */
package wallet.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.BadgeComponents
import app.ui.components.LoadingIndicator
import kotlinx.coroutines.flow.Flow
import net.solbeno.glaad.R
import state.ConsentStatus
import wallet.model.WalletIndicatorEffect
import wallet.model.WalletIndicatorState
import wallet.model.isBadgeVisible

@Composable
fun WalletIndicator(
    modifier: Modifier = Modifier,
    stateHolder: WalletIndicatorStateHolder,
    viewEffects: Flow<WalletIndicatorEffect>,
) {
    Box(
        modifier = modifier
            .height(32.dp)
            .graphicsLayer {
                // Scale is read inside the graphicsLayer block, so a scale change only redraws the
                // layer instead of recomposing or relaying out the chip; using one value for both
                // axes keeps its proportions.
                scaleX = stateHolder.scale.value
                scaleY = stateHolder.scale.value
            },
        contentAlignment = Alignment.TopCenter,
    ) {

        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxHeight()
                .clip(CircleShape)
                .background(
                    color = WishCraftTheme.colorLocal.current.surfaceBlackDim,
                    shape = RectangleShape,
                )
                .clickable {
                    stateHolder.offerwallStateHolder.state
                        .run {
                            // The consent state is set to USER_TRIGGERED only while it is null, so
                            // a tap never overwrites an existing status, and repeated taps do
                            // nothing once one exists.
                            value = value ?: ConsentStatus.USER_TRIGGERED
                        }
                }
                .padding(
                    start = 4.dp,
                    end = 16.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CompositionLocalProvider(
                LocalContentColor provides WishCraftTheme.colorLocal.current.primaryWhite,
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.coin),
                    contentDescription = stringResource(R.string.content_description_current_balance),
                    modifier = Modifier.size(24.dp),
                )
                // A Loaded state yields its balance; a Loading state yields null, which selects
                // the loading indicator below instead of text.
                val coins: Int? = when (val state = stateHolder.walletIndicatorState.value) {
                    is WalletIndicatorState.Loaded -> state.balance
                    is WalletIndicatorState.Loading -> null
                }
                if (coins != null) {
                    Text(
                        text = coins.toString(),
                        style = WishCraftTheme.typographyLocal.current.labelMedium,
                    )
                } else {
                    LoadingIndicator()
                }
            }
        }
        // The badge sits at the Box's centre-start, overlapping the chip's left edge where the row
        // has only 4 dp of padding.
        if (stateHolder.walletIndicatorState.value.isBadgeVisible()) {
            BadgeComponents.DefaultBadge(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(8.dp),
            )
        }
    }

    // Keyed on the holder, so supplying a different holder cancels this collection and starts a
    // new one with a collector bound to that holder.
    LaunchedEffect(stateHolder) {
        viewEffects.collect(WalletTriggerCollector(stateHolder))
    }
}
