/*
 * Plants the tree in Timber, logs an error with a throwable and a debug line, and passes only if
 * neither call throws. The finally block uproots the tree so it never stays planted for other
 * tests.
 */
package crashlytics

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class CrashlyticsTreeTest {
    @Test
    fun errorWithThrowableDoesNotCrash() {
        val tree = CrashlyticsTree()
        Timber.plant(tree)
        try {
            Timber.e(IllegalStateException("boom"), "failed")
            Timber.d("debug")
        } finally {
            Timber.uproot(tree)
        }
    }
}
