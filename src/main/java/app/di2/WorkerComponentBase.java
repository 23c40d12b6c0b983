/*
 * Collects the application-level entry points into one abstract type: Hilt's retained-component
 * builder entry point, MainApplication injection, and the dependency interfaces used by a push
 * notification service and by the rewarded-ad notification worker. It declares no members.
 */
package app.di2;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import net.solbeno.glaad.features.notif.service.WishCraftPushNotificationsService;
import net.solbeno.glaad.features.offerwall.notification.RewardedAdAvailableNotificationScheduler;

public abstract class WorkerComponentBase
        implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent,
                   ApplicationInjector, WishCraftPushNotificationsService.NotificationEntryPoint,
                   RewardedAdAvailableNotificationScheduler.AdAvailableNotificationWorker.NotificationDependencies {
}
