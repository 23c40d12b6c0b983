package offerwall.analytics

import eventlog.EventSink
import purchase.PurchaseLogger

/** The offerwall's event loggers: offer clicks and ad watches, and purchases. */
class AnalyticsLogger(
    val eventLogger: EventSink,
    val purchaseLogger: PurchaseLogger,
)
