/*
 * Closed set of consent actions, each a singleton case that carries no data.
 */
package app.consent

sealed interface ConsentAction {
    data object EnsureAdsConsent : ConsentAction
    data object OpenOfferwall : ConsentAction
}
