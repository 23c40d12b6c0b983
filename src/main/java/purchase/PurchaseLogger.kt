/*
 * Holds an EventSink for callers and declares no methods of its own.
 */
package purchase

import eventlog.EventSink

class PurchaseLogger(
    val eventLogger: EventSink
) {

}
