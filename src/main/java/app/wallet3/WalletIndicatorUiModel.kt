/*
 * Builds the wallet indicator's screen state and one-off events inside a scope the caller
 * supplies. uiState combines the cache state with the promotion state, runs both through the
 * mapper and keeps the latest result. events is a separate shared flow that is fed only after
 * collectToppedUpEvents is called. Each topped-up signal then becomes one ToppedUp event. The
 * Factory creates an instance bound to a given scope.
 */
package app.wallet3

import daldenex.ResolveDaldeNexStateUseCase
import androidx.compose.runtime.internal.StabilityInferred
import app.wallet.cache.WalletCache
import app.wallet3.mapper.IndicatorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import wallet.model.WalletIndicatorEffect as WalletIndicatorEvent
import wallet.model.WalletIndicatorState as WalletIndicatorUiState
import wallet3.WalletSources

@StabilityInferred(parameters = 0)
class WalletIndicatorUiModel(
    walletCache: WalletCache,
    daldeNexState: ResolveDaldeNexStateUseCase,
    private val walletToppedUpEvents: WalletSources,
    private val mapper: IndicatorMapper,
    private val scope: CoroutineScope
) {

    /**
     * The mapper shows a wallet in error with its last balance. Eagerly starts collecting at
     * construction and shows Loading(false) until both sources emit.
     */
    val uiState = walletCache.state
        .combine(daldeNexState()) { walletState, promotionState ->
            mapper(walletState, promotionState.isPromotingInWallet)
        }
        .stateIn(scope, SharingStarted.Eagerly, WalletIndicatorUiState.Loading(false))

    /**
     * This is created with no replay and no buffer. emit therefore suspends until every current
     * subscriber has received the event, and events sent while no one collects are dropped.
     */
    val events = MutableSharedFlow<WalletIndicatorEvent>()

    /**
     * Each call launches another collector in scope, so calling this twice emits two ToppedUp
     * events for every signal.
     */
    fun collectToppedUpEvents() {
        walletToppedUpEvents.toppedUpEvents()
            .onEach {
                events.emit(WalletIndicatorEvent.ToppedUp)
            }.launchIn(this.scope)
    }

    interface Factory {
        fun create(scope: CoroutineScope): WalletIndicatorUiModel
    }
}
