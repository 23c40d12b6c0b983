/*
 * Pairs two independent flags for promotion in the wallet and in the offerwall.
 */
package ads.promotion

data class DaldeNexState(
    val isPromotingInWallet: Boolean,
    val isPromotingInOfferwall: Boolean
)
