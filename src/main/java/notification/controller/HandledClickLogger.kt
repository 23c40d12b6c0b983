/*
 * A suspend function object that logs a handled click for its fixed type and ignores the set it
 * receives.
 */
package notification.controller

import app.logging.Logger2
import messaging.NotificationType

class HandledClickLogger(private val notificationType: NotificationType) : suspend (Set<NotificationType>) -> Unit {
    override suspend fun invoke(clicks: Set<NotificationType>) {
        Logger2.log("A notification click (notification type $notificationType) has been marked as handled")
    }
}
