package app.di2;

import net.solbeno.glaad.features.notif.service.WishCraftPushNotificationsService;
import net.solbeno.glaad.features.offerwall.notification.RewardedAdAvailableNotificationScheduler;

/**
 * Only combines interfaces, including the dependency entry points for the push service and the
 * rewarded-ad notification worker.
 */
public abstract class WorkerComponentBase
        implements n5.c_2.a_2, q5.a_2,
                   ApplicationInjector, WishCraftPushNotificationsService.NotificationEntryPoint,
                   RewardedAdAvailableNotificationScheduler.AdAvailableNotificationWorker.NotificationDependencies {
}
