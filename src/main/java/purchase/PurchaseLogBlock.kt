/*
 * Acts as a function that fills LoggedEventProperties from a purchase: sku and order id from
 * PurchaseInfo, a fixed offer type, plus user id and two Record fields, which stay null when the
 * account or Record is null.
 */
package purchase

import analytics.LoggedEventProperties
import app.ads3.Record
import net.solbeno.glaad.api.auth.model.AccountDetails
import purchase2.PurchaseInfo

class PurchaseLogBlock(
    private val order: PurchaseInfo,
    private val accountDetails: AccountDetails?,
    private val price: Record?
) : Function1<LoggedEventProperties, Unit> {

    override fun invoke(withProperties: LoggedEventProperties) {
        withProperties.apply {
            offerId = order.sku
            offerType = "in_app"
            orderId = order.orderId
            userId = accountDetails?.userId
            microPrice = price?.createdAt
            currency = price?.url
        }
    }
}
