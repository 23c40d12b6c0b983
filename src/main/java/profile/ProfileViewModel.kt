/*
 * Builds the profile screen's state from injected sources, all tied to viewModelScope.
 * accountState follows userSession.selectedRatio, switching between the sign-up reward and the
 * account; sessionSummaries pages content previews for the type chosen through contentFilter;
 * wallet and navigation state come from their factories. Every flow here is set up when the view
 * model is constructed.
 */
package profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import app.nav.primary.PrimaryNavigationUiModel
import app.wallet3.WalletIndicatorUiModel
import app.account.AccountDataHolder
import app.account.SignUpRewardMapCollector
import image.selection.ImageSelectionState
import logging.Logger
import lorberia.PreviewingMode
import navigation.PrimaryScreen
import account.state.AccountState
import account.state.ErrorState as ProfileEvent
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase

class ProfileViewModel(
  userSession: ImageSelectionState,
  getSessionSummaries: GetContentPreviewItemsUseCase,
  getSignUpReward: AccountDataHolder,
  navigationUiModel: PrimaryNavigationUiModel.Factory,
  private val logger: Logger,
  walletUiModel: WalletIndicatorUiModel.Factory,
) : ViewModel() {
  private val hasLoaded = AtomicReference(false)
  private val refreshEvents = MutableSharedFlow<ProfileEvent>()
  /**
   * Starts at IMAGES; each new value is mapped to its contentType and fed to getSessionSummaries,
   * so setting it changes which previews are listed.
   */
  val contentFilter = MutableStateFlow(PreviewingMode.IMAGES)

  /**
   * flatMapLatest cancels the inner flow of the previous value, so signing in stops the reward
   * collection. Eagerly starts collecting at construction, and LoadingAccount stays until the
   * first emission.
   */
  val accountState: StateFlow<AccountState> = userSession.selectedRatio
    .flatMapLatest { accountDetails ->
      // Without an account, the sign-up reward is shown instead
      if (accountDetails == null) {
        flow { getSignUpReward.store.configFlow.collect(SignUpRewardMapCollector(this)) }.map { AccountState.SuggestingToLogIn(it) }
      } else {
        flowOf(AccountState.ShowingAccount(accountDetails))
      }
    }
    .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = AccountState.LoadingAccount)

  /**
   * cachedIn keeps loaded pages in viewModelScope, so later collectors share them rather than
   * reloading.
   */
  val sessionSummaries = getSessionSummaries(contentFilter.map { it.contentType })
    .onCompletion {
      refreshEvents.emit(ProfileEvent.ShowGenericError)
    }
    .cachedIn(viewModelScope)

  val walletState = walletUiModel.create(viewModelScope)

  val navigationState = navigationUiModel.create(viewModelScope, PrimaryScreen.PROFILE)
}
