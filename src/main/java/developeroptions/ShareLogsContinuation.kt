/*
 * Builds the log file on the IO dispatcher, then emits either an error or a share event carrying
 * the file's Uri and versionName.
 */
package developeroptions

import ng.PrepareLogsFileAction
import app.sharelogs.ShareLogsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun shareLogs(scope: CoroutineScope, viewModel: DeveloperOptionsViewModel) {
	val uri = withContext(viewModel.prepareLogsFile.dispatchers.ioDispatcher) {
		PrepareLogsFileAction(viewModel.prepareLogsFile)() }
	// A null uri means no file was produced.
	if (uri == null) {
		viewModel.uiEvents.emit(ShareLogsState.ShowError)
	} else {
		viewModel.uiEvents.emit(ShareLogsState.ShareLogsFile(uri, viewModel.analyticsTracker.versionName))
	}
}
