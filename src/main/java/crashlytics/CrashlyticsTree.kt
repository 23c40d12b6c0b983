package crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Reports logged failures that carry a throwable to Crashlytics as non-fatal errors
 */
internal class CrashlyticsTree() : Timber.Tree() {
    override fun isLoggable(priority: Int): Boolean {
        // Only priorities above 5 reach log.
        return priority > 5
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Entries without a throwable are ignored; one trailing newline is stripped from the
        // message.
        t?.let {
            // With no Firebase app or Crashlytics component (no Play services, e.g. under
            // Robolectric) there is nowhere to report to, so the entry is dropped like any other.
            val crashlytics = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull() ?: return
            crashlytics.apply {
                log("Non-Fatal failure: ${message.removeSuffix("\n")}")
                recordException(t)
            }
        }
    }
}
