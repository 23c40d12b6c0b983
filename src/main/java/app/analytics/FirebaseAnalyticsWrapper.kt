package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Holds the [FirebaseAnalytics] instance, created with analytics collection disabled.
 */
class FirebaseAnalyticsWrapper(context: Context) {
    /**
     * Collection starts disabled. FirebaseEventTracker turns it on right before each call.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context).also {
        it.setAnalyticsCollectionEnabled(false)
    }
    val analytics: FirebaseAnalytics
        get() = firebaseAnalytics
}
