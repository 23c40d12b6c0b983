package app.ui.compose

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's AndroidUiDispatcher.Main, on which paging-compose's LazyPagingItems take their pages, is one per
 * process and posts its next batch of work to the main looper only once; Robolectric empties that looper between
 * tests, so a batch that an earlier test left posted is lost and the dispatcher waits for it for ever. Running
 * the batch on the main thread when a test's application starts gets the dispatcher going again.
 */
fun resumeUiDispatcher() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    AndroidUiDispatcher::class.java.getDeclaredMethod("performTrampolineDispatch").apply { isAccessible = true }.invoke(main)
}
