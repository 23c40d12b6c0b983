/*
 * Exposes the holder's onDismissOfferwall as a no-argument function by delegating invoke to a
 * bound reference.
 */
package offerwall.ui

class DismissOfferwallInvoker(
    private val receiver: OfferwallStateHolder,
) : () -> Unit by receiver::onDismissOfferwall
