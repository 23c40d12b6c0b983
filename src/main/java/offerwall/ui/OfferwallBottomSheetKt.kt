/*
 * Shows the offerwall bottom sheet and connects it to its view model. OfferwallRoute builds an
 * OfferwallStateHolder from the view model's flows and from the shared LocalStateHolder. A
 * non-null value in that shared holder is the trigger that opens the sheet, and its onDismiss
 * callback writes null back. OfferwallBottomSheet shows the sheet while a trigger is set and runs
 * a setup collector for each new trigger. It also passes view model effects to
 * OfferwallEventCollector. Each time the sheet opens or closes, the route updates the
 * promoted-offers seen status, and on opening it also cancels a notification and reports
 * visibility.
 */
package offerwall.ui

import android.app.NotificationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.offerwall.LocalOfferwallColorScheme
import app.offerwall.OfferwallTheme
import app.theme.AppTheme
import app.ui.compose.findActivity
import app.ui.compose.rememberSnapshotStateOf
import app.ui.sheet.ManagedVisibilityBottomSheet
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.solbeno.glaad.R
import offerwall.OfferwallAction
import offerwall.OfferwallState
import ads.promotion.OffersSeenStatus as PromotionState
import rewardedads.show as AdsReminderRationaleDialog
import state.ConsentStatus as AppOfferwallTrigger
import state.LocalStateHolder

@Composable
fun OfferwallBottomSheet(
    state: OfferwallStateHolder,
    actions: Flow<OfferwallAction>,
) {
    val context = LocalContext.current
    // The callback calls onRationaleShown only when the permission is granted; a denial does
    // nothing here.
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            if (granted) {
                state.onRationaleShown()
            }
        }
    OfferwallTheme {
        // The sheet is visible only while triggerState holds a non-null trigger.
        ManagedVisibilityBottomSheet(
            visible = state.triggerState.value != null,
            onDismiss = { state.onDismissOfferwall() },
        ) {
            OfferwallBottomSheetContent(state = state)
        }
    }
    // This dialog is driven by a flag. Dismissing it resets the flag, and the in-app answer is
    // passed to onRationaleResult.
    AdsReminderRationaleDialog(
        enabled = state.isShowingAdsReminderRationaleState.value,
        onDismiss = { state.isShowingAdsReminderRationaleState.value = false },
        onInAppPermissionResponse = { granted -> state.onRationaleResult(granted) },
    )
    LaunchedEffect(state) {
        // Null values are filtered out, so closing the sheet does not rerun setup. collectLatest
        // cancels the setup for the previous trigger when a new trigger arrives.
        snapshotFlow { state.triggerState.value }
            .filterNotNull()
            .collectLatest { trigger -> OfferwallStateSetupCollector(state)(trigger) }
    }
    LaunchedEffect(state) {
        // This effect is keyed on state, so the collector is created once per holder and uses the
        // launcher remembered above.
        actions.collect(OfferwallEventCollector(context, state, launcher))
    }
}

@Composable
fun OfferwallRoute(viewModel: OfferwallViewModel? = if (LocalInspectionMode.current) null else hiltViewModel()) {
    if (viewModel == null) {
        // For previews.
        return
    }
    val context = LocalContext.current
    val localStateHolder = LocalStateHolder.current
    // The cast assumes the shared state holds an AppOfferwallTrigger or null; any other value
    // throws ClassCastException.
    val trigger = localStateHolder.state.value as AppOfferwallTrigger?

    val uiState = viewModel.offerwallState.collectAsStateWithLifecycle()
    @Suppress("UNCHECKED_CAST")
    val holder = rememberSnapshotStateOf(trigger) as State<AppOfferwallTrigger?>
    val isShowingAdsRationale =
        remember {
            mutableStateOf(false)
        }
    val filteredFlow =
        remember {
            // The flow is remembered so it is built once; building a new flow on each
            // recomposition would restart its collection.
            viewModel.offerwallState.filterIsInstanceOfferwallState()
        }
    // The loaded holder sees an empty OffersAvailable until the first matching state arrives.
    val filteredState =
        filteredFlow.collectAsStateWithLifecycle(
            initialValue = OfferwallState.OffersAvailable(emptyList(), emptyList()),
        )
    val scope = rememberCoroutineScope()
    // This is remembered without keys, so the context, scope and filteredState from the first
    // composition are kept for the life of this route.
    val holderState =
        remember {
            LoadedOfferwallStateHolder(
                context = context,
                coroutineScope = scope,
                offerwallState = filteredState,
                remainingTimeProvider = viewModel.balanceProvider,
                onPurchaseOffer = viewModel::onRequestPurchase,
                onClickAdOffer = viewModel::onRequestAd,
            )
        }
    val offerwallStateHolder =
        remember {
            // onDismiss clears the shared LocalStateHolder value, which also changes the key of
            // the LaunchedEffect below.
            OfferwallStateHolder(
                triggerState = holder,
                state = uiState,
                loadedOfferwallStateHolder = holderState,
                isShowingAdsReminderRationaleState = isShowingAdsRationale,
                onRationaleResult = { scope.launch { viewModel.onRespondToAdsReminderInAppPermissionRequest(it) } },
                onRationaleShown = { scope.launch { viewModel.onGrantSystemNotificationsPermission() } },
                onDismiss = {
                    localStateHolder.state.value = null
                },
            )
        }
    OfferwallBottomSheet(offerwallStateHolder, viewModel.effectChannel)

    // The effect is keyed on a boolean, so it reruns only when the offerwall switches between
    // shown and hidden, not when the trigger value changes.
    LaunchedEffect(localStateHolder.state.value != null) {
        val isShowingOfferwall = localStateHolder.state.value != null
        val activity = context.findActivity()
        // Tracks whether the promoted offers have been seen.
        viewModel.promotedOffersSeenRegistry.offersState.update { current ->
            when (isShowingOfferwall) {
                // On opening, OFFERS_SEEN becomes SEEING_SEEN_OFFERS and any other status becomes
                // SEEING_OFFERS.
                true ->
                    when (current) {
                        PromotionState.OFFERS_SEEN -> PromotionState.SEEING_SEEN_OFFERS
                        else -> PromotionState.SEEING_OFFERS
                    }
                // On closing, OFFERS_NOT_SEEN stays as it is and any other status, such as
                // SEEING_OFFERS, becomes OFFERS_SEEN.
                false ->
                    when (current) {
                        PromotionState.OFFERS_NOT_SEEN -> PromotionState.OFFERS_NOT_SEEN
                        else -> PromotionState.OFFERS_SEEN
                    }
            }
        }
        // requireNotNull throws if the platform returns no NotificationManager.
        if (isShowingOfferwall) {
            // Removes the pending notification while the offerwall is shown.
            requireNotNull(
                ContextCompat.getSystemService(
                    viewModel.systemNotificationsManager.context,
                    NotificationManager::class.java,
                ),
            ).cancel(24081216)
            // This runs in viewModelScope rather than the effect's scope, so it is not cancelled
            // when the effect restarts or leaves composition.
            viewModel.viewModelScope.launch {
                viewModel.onUiVisibilityChanged(activity)
            }
        }
    }
}

@Composable
fun OfferwallTitle(trigger: AppOfferwallTrigger) {
    // The when has no else branch, so it must cover every trigger value; adding a trigger value
    // means adding a branch here.
    val lines =
        when (trigger) {
            AppOfferwallTrigger.USER_TRIGGERED -> stringArrayResource(R.array.offerwall_title_user_triggered)
            AppOfferwallTrigger.OUT_OF_COINS -> stringArrayResource(R.array.offerwall_title_out_of_coins)
        }
    // The first string gets the headline style and the rest get body style; each one is centred
    // with 4dp top padding.
    lines.forEachIndexed { index, text ->
        Text(
            text = text,
            modifier =
                Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            color = LocalOfferwallColorScheme.current.titleColor,
            style = if (index == 0) AppTheme.typography.headlineSmall else AppTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun OfferwallIcon() {
    // contentDescription is null, so accessibility services treat the icon as decorative and skip
    // it.
    Image(
        painter = painterResource(id = R.drawable.ic_oracle_72dp),
        contentDescription = null,
        modifier =
            Modifier
                .padding(top = 12.dp, bottom = 12.dp)
                .fillMaxWidth()
                .size(57.dp),
        alignment = Alignment.Center,
    )
}
