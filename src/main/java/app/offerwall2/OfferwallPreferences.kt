/*
 * Holds an AdsDatastore, exposed read-only through the datastore property.
 */
package app.offerwall2

import app.ads.datastore.AdsDatastore

class OfferwallPreferences(
    val datastore: AdsDatastore
)
