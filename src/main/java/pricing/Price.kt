package pricing

import app.ads3.PlacementId
import app.ads3.Record

/** A product's price as Play Billing gives it: url = currency code, label = formatted, createdAt = micros. */
typealias Price = Record

/** The Play product id of a coin offer. */
typealias Sku = PlacementId
