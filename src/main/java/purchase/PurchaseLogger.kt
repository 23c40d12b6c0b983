package purchase

import eventlog.EventSink

class PurchaseLogger(
    private val logger: EventSink
) {

}
