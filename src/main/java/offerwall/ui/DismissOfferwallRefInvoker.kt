/*
 * Calling an instance runs the holder's onDismissOfferwall through a bound-reference delegate.
 */
package offerwall.ui

class DismissOfferwallRefInvoker(private val receiver: OfferwallStateHolder) : () -> Unit by receiver::onDismissOfferwall
