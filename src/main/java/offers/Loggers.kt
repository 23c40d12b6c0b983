/*
 * Groups the general event sink with the purchase logger.
 */
package offers

import eventlog.EventSink
import purchase.PurchaseLogger

public class Loggers(
    public val logger: EventSink,
    public val billingLogger: PurchaseLogger
)
