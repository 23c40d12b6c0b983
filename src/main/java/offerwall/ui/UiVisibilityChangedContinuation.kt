/*
 * Requests eligible ads for the activity, then handles the pending ad notification.
 */
package offerwall.ui

import android.app.Activity

internal suspend fun OfferwallViewModel.onUiVisibilityChanged(activity: Activity) {
    requestEligibleAds(activity)
    handlePendingAdNotification()
}
