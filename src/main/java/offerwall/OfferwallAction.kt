/*
 * Defines the closed set of requests the offerwall can emit, such as closing, asking for
 * notification permissions, or showing an error.
 */
package offerwall

import messaging.NotificationChannel2

sealed interface OfferwallAction {
  data class ShowSystemNotificationsSettings(
    val channel: NotificationChannel2?,
  ) : OfferwallAction

  data object CloseOfferwall : OfferwallAction

  data object RequestRewardedAdsNotificationPermission : OfferwallAction

  data object RequestSystemNotificationsPermission : OfferwallAction

  data object ShowGenericError : OfferwallAction
}
