/*
 * Renders the offerwall screen in Compose from a loaded state holder. OfferwallScreen builds two
 * OfferSection groups, one for ad offers and one for purchase offers, and OfferSection picks the
 * item composable from each offer's subtype. Ad offers go through FormattedTimer with the offer's
 * availableSince as end time: one content is for the expired case (watch-ad, ad colors) and one is
 * for the counting case (timer, disabled colors). Purchase offers show a coin amount, an optional
 * badge and a price button. Clicks launch an action object in the holder's coroutine scope, and
 * PlaceholderOfferwallContent covers the loading and error states.
 */
package offerwall.ui

import android.widget.Toast
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocalActivity
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.colorpicker.FormattedTimer
import app.offerwall.CoinAmountRow
import app.offerwall.ColoredContainer
import app.offerwall.IconWithTitle
import app.offerwall.LocalOfferwallColorScheme
import app.offerwall.OfferButton
import app.theme.WishCraftTheme
import app.ui.compose.initialFadeIn
import kotlinx.coroutines.launch
import app.ui.components.LoadingIndicator
import ads.config.PromotionBadge
import net.solbeno.glaad.R
import offerwall.OfferwallOffer
import offerwall.OfferwallOffer.AdOffer
import offerwall.OfferwallOffer.PurchaseOffer
import offerwall.OfferwallState

/**
 * Emits nothing at all for an empty list, so a section with no offers also drops its header. The
 * function is not a ColumnScope extension, so the scope is passed in and used through with() to
 * center the title.
 */
@Composable
private fun <OfferType : OfferwallOffer> OfferSection(
    columnScope: ColumnScope,
    icon: ImageVector,
    title: String,
    offers: List<OfferType>,
    formatTime: (hours: Int, minutes: Int) -> String,
    remainingTimeProvider: () -> Long,
    onClickOffer: (OfferType) -> Unit
) {
    if (offers.isNotEmpty()) {

        IconWithTitle(
            modifier = with(columnScope) { Modifier.align(Alignment.CenterHorizontally) }
                .padding(top = 16.dp),
            icon = icon,
            title = title
        )

        // Each offer gets its own item in list order, and its click hands the typed offer back to
        // onClickOffer. Offers that are neither AdOffer nor PurchaseOffer render nothing.
        offers.forEach { offer ->
            when (offer) {
                is AdOffer ->
                    AdOfferSection(offer, formatTime, remainingTimeProvider) { onClickOffer(offer) }
                is PurchaseOffer -> PurchaseOfferItem(offer) { onClickOffer(offer) }
                else -> {}
            }
        }
    }
}

/**
 * Both branches wrap their content in the same 8dp-top-padded ColoredContainer and differ only in
 * color set and inner content, so the two states keep the same spacing in the list.
 */
@Composable
private fun AdOfferSection(
    offer: AdOffer,
    formatTime: (hours: Int, minutes: Int) -> String,
    remainingTimeProvider: () -> Long,
    onClickOffer: () -> Unit
) {
    val offerwallColorScheme = LocalOfferwallColorScheme.current
    FormattedTimer(
        endTime = offer.availableSince,
        currentTime = remainingTimeProvider,
        timeExpiredContent = {
            ColoredContainer(
                Modifier.padding(top = 8.dp),
                offerwallColorScheme.adOfferColors
            ) {
                // Expired branch: the offer is shown as watchable, using the normal ad colors.
                OfferwallWatchAdContent(offer, onClickOffer)
            }
        },
        timingContent = { _, hours, minutes, _ ->
            ColoredContainer(
                Modifier.padding(top = 8.dp),
                offerwallColorScheme.disabledAdOfferColors
            ) {
                // Counting branch: only hours and minutes from the timer are forwarded, and
                // formatTime turns them into the label. The click callback is still passed along.
                OfferwallItemTimerContent(offer, formatTime, hours, minutes, onClickOffer)
            }
        }
    )
}

@Composable
private fun PurchaseOfferItem(
    offer: PurchaseOffer,
    onClick: () -> Unit
) {
    val offerwallColorScheme = LocalOfferwallColorScheme.current
    ColoredContainer(
        Modifier.padding(top = 8.dp),
        offerwallColorScheme.purchaseOfferColors
    ) {

        // The coin amount is pinned to the start and the badge-plus-button row to the end, so the
        // two sit at opposite edges of the same container.
        CoinAmountRow(modifier = Modifier.align(Alignment.CenterStart), amount = offer.reward.count)

        Row(
            Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A badge is drawn only when promotionBadge is non-null. DOUBLE_VALUE is the only case
            // handled here and shows a 36dp image.
            offer.promotionBadge?.let { badge ->
                when (badge) {
                    PromotionBadge.DOUBLE_VALUE ->
                        Image(
                            painter = painterResource(id = R.drawable.offer_promotion_badge_valuex2),
                            contentDescription = stringResource(R.string.content_description_promotion_valuex2),
                            modifier = Modifier.size(36.dp)
                        )
                }
            }
            // The button label is the price's toString() output, and it uses the purchase color
            // set.
            OfferButton(
                onClick = onClick,
                offerColors = offerwallColorScheme.purchaseOfferColors,
                text = offer.price.toString()
            )
        }
    }
}

/**
 * Defined as a BoxScope extension so it can align itself to the end of the enclosing box. It
 * passes both the enabled and the disabled ad color sets along with the flags to OfferButton.
 */
@Composable
internal fun BoxScope.OfferActionButton(
    text: String,
    isEnabled: Boolean,
    isBeingPromoted: Boolean,
    onClick: () -> Unit
) {
    OfferButton(
        Modifier.align(Alignment.CenterEnd),
        LocalOfferwallColorScheme.current.adOfferColors,
        LocalOfferwallColorScheme.current.disabledAdOfferColors,
        text,
        isEnabled,
        isBeingPromoted,
        onClick
    )
}

/**
 * Takes the BoxScope as a parameter and uses it to align the reward and description column to the
 * start.
 */
@Composable
internal fun AdOfferDescription(boxScope: BoxScope, offer: AdOffer) {
    Column(
        modifier = with(boxScope) { Modifier.align(Alignment.CenterStart) },
        verticalArrangement = Arrangement.Top
    ) {
        CoinAmountRow(amount = offer.reward.count)
        Text(
            text = stringResource(R.string.ad_offer_description),
            style = WishCraftTheme.typographyLocal.current.bodyMini
        )
    }
}

@Composable
internal fun OfferwallScreen(stateHolder: LoadedOfferwallStateHolder) {
    val offerwallScreenState = stateHolder.offerwallState
    // The paddings come before verticalScroll, so they stay outside the scrolling area.
    // initialFadeIn runs over an 800 ms tween.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 18.dp)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
            .initialFadeIn(tween(800)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Requires the state to be OffersAvailable while this composes. Any other state makes the
        // cast throw ClassCastException.
        val offersAvailable = offerwallScreenState.value as OfferwallState.OffersAvailable
        // The click builds a ClickAdOfferAction and invokes it inside a coroutine on the holder's
        // scope, so the suspending work outlives this click handler.
        OfferSection(
            columnScope = this,
            icon = Icons.Outlined.LocalActivity,
            title = stringResource(id = R.string.offerwall_section_ads),
            offers = offersAvailable.adOffers,
            formatTime = LoadedOfferwallStateHolder.Companion::formatTimer,
            remainingTimeProvider = stateHolder.remainingTimeProvider,
            onClickOffer = { stateHolder.coroutineScope.launch { ClickAdOfferAction(stateHolder, it)() } }
        )
        // Same pattern as the ad section, but with purchase offers and ClickPurchaseOfferAction.
        OfferSection(
            columnScope = this,
            icon = Icons.Outlined.ShoppingCart,
            title = stringResource(id = R.string.offerwall_section_purchases),
            offers = offersAvailable.purchaseOffers,
            formatTime = LoadedOfferwallStateHolder.Companion::formatTimer,
            remainingTimeProvider = stateHolder.remainingTimeProvider,
            onClickOffer = { stateHolder.coroutineScope.launch { ClickPurchaseOfferAction(stateHolder, it)() } }
        )
    }
}

/**
 * Keeps a fixed 240dp-high box so the layout height stays steady while there is no content. The
 * spinner is centered only when showLoadingIndicator is true.
 */
@Composable
internal fun PlaceholderOfferwallContent(
    showLoadingIndicator: Boolean = false,
    showErrorToast: Boolean = false,
    onRetry: () -> Unit = {}
) {
    val context = LocalContext.current
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .height(240.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (showLoadingIndicator) {
            LoadingIndicator(Modifier.align(Alignment.Center))
        }
    }
    // Keyed on showErrorToast, so the effect reruns only when the flag changes. A change to false
    // does nothing, and a change to true shows a long toast and then calls onRetry once.
    LaunchedEffect(showErrorToast) {
        if (showErrorToast) {
            Toast.makeText(context, R.string.generic_error_title, Toast.LENGTH_LONG).show()
            onRetry()
        }
    }
}
