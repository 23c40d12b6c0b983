/*
 * Backs the settings screen: it starts from a state holding only the build's version name, then
 * merges the GID flow, logout availability and developer-options availability into that state for
 * as long as viewModelScope lives. Logging out runs on the repository's IO dispatcher and, once it
 * returns, emits ExitScreen on the events flow so the screen can navigate away.
 */
package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.LogOutUseCase
import app.auth.deviceid.GidSource
import appconfig.BuildInfo
import ng.DevOptionsStabilityHolder
import ng.DeveloperOptionsAvailableFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logout.AuthEligibleUserAndBackendEnabledCondition
import logout.LogoutAvailableFlow
import offerwall.navigation.Destination

class SettingsViewModel internal constructor(
     gidResolver: GidSource,
    buildInfo: BuildInfo,
    private val repository: LogOutUseCase,
    isLogoutAvailable: AuthEligibleUserAndBackendEnabledCondition,
    areDevOptionsAvailable: DevOptionsStabilityHolder
) : ViewModel() {

    data class UiState(
        val userId: String = "",
        val appVersion: String = "",
        val isShowingLogOut: Boolean = false,
        val isShowingDeveloperOptions: Boolean = false
    )

    /**
     * The version is fixed at construction, while userId and both flags keep their defaults (empty
     * and false) until all three combined flows have emitted at least once.
     */
    private val _uiState = MutableStateFlow(UiState(appVersion = buildInfo.versionName))
    val events = MutableSharedFlow<Destination>()
    fun uiState() = _uiState

    init {
        val gid = gidResolver.getGidFlow()
        val userAuthorized = LogoutAvailableFlow(isLogoutAvailable.isAuthAvailable.asFlow())
        val developerMode = DeveloperOptionsAvailableFlow(areDevOptionsAvailable.store.configFlow)
        combine(gid, userAuthorized, developerMode) { gid, isUserAuthorized, isShowingDevOptions ->
            _uiState.update { it.copy(userId = gid.value, isShowingLogOut = isUserAuthorized, isShowingDeveloperOptions = isShowingDevOptions) }
        }.launchIn(viewModelScope)
    }

    fun onClickLogout() {
        viewModelScope.launch {
            withContext(repository.dispatchers.ioDispatcher) {
                repository.logOut()
            }
            // Reached only after logOut completes; if logOut throws, the coroutine fails and no
            // navigation event is sent.
            events.emit(Destination.ExitScreen)
        }
    }
}
