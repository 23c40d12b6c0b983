/*
 * Exposes developer settings as two preference flags read from DataStore and as one-shot result
 * events. Each handler launches in viewModelScope and passes control to extension functions, which
 * write to the store or build the log file and then emit on uiEvents.
 */
package developeroptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.datastore.AdsDatastore
import app.ads.datastore.TestAdsEnabledFlow
import ng.PrepareLogsFileDependencies
import app.sharelogs.ShareLogsState
import appconfig.BuildInfo
import devoptions.DeveloperOptionsDatastore
import devoptions.ForcingScreensFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeveloperOptionsViewModel internal constructor(
	internal val prepareLogsFile: PrepareLogsFileDependencies,
	val adsDatastore: AdsDatastore,
	val developerOptionsDatastore: DeveloperOptionsDatastore,
	val analyticsTracker: BuildInfo
) : ViewModel() {
	
	/**
	 * Collection starts eagerly when the ViewModel is created, and the value reads false until the
	 * store emits its first value.
	 */
	val adsEnabledState = TestAdsEnabledFlow(
		adsDatastore.datastore.data
	)
		.stateIn(viewModelScope, SharingStarted.Eagerly, false)
	
	val forcingScreensState = ForcingScreensFlow(
		developerOptionsDatastore.datastore.data
	)
		.stateIn(viewModelScope, SharingStarted.Eagerly, false)
	
	
	/**
	 * The flow has no replay, so an event emitted while nothing collects is dropped.
	 */
	val uiEvents = MutableSharedFlow<ShareLogsState>()

	fun onSetTestAdsEnabled(enabled: Boolean) {
		viewModelScope.launch { performAction { setTestAdsEnabled(enabled) } }
	}

	fun onSetForcingScreensVisible(visible: Boolean) {
		viewModelScope.launch { performAction { setForcingScreensVisible(visible) } }
	}

	fun onShareLogs() {
		viewModelScope.launch { shareLogs(this, this@DeveloperOptionsViewModel) }
	}
}
